package reedsolomon;

/**
 *  Holds the shared GF(929) field.
 */
public final class GfHolder {
  /**
   * Every holder shares the one static field instead of building the tables again.
   */
  public final ModulusGF gf = ModulusGF.FIELD;
}
