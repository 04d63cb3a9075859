package reedsolomon;

/**
 * This class represents a prime number GF.
 */
public final class ModulusGF {

  private static final int PRIMITIVE = 3;
  private static final int SIZE = 929;
  public static final ModulusGF FIELD = new ModulusGF(SIZE, PRIMITIVE);

  public final int[] expTable;
  public final int[] logTable;
  public final ModulusPoly zero;
  public final ModulusPoly one;

  /**
   * Create a representation of GF(modulus) using the given generator.
   *
   * @param modulus   the GF size
   * @param generator the base
   */
  public ModulusGF(int modulus, int generator) {
    // expTable[i] holds 3^i mod 929, e.g. expTable[2] = 9; logTable is its inverse for nonzero
    // values.
    this.expTable = new int[modulus];
    this.logTable = new int[modulus];
    int exp = 1;
    for (int i = 0; i < modulus; i++) {
      expTable[i] = exp;
      exp = (exp * generator) % modulus;
    }
    // Stops one short because expTable[928] wraps back to 1 and would overwrite logTable[1] with
    // 928. logTable[0] stays 0 and is never a real logarithm.
    for (int i = 0; i < modulus - 1; i++) {
      logTable[expTable[i]] = i;
    }
    zero = new ModulusPoly(this, new int[]{0});
    one = new ModulusPoly(this, new int[]{1});
  }

  /**
   * Adds.
   *
   * @param a the first coefficient of the first term
   * @param b the second coefficient of the second term
   * @return the sum of the coefficients
   */
  public int add(int a, int b) {
    // Inputs must already lie in 0..928, e.g. add(900, 50) = 21.
    return (a + b) % SIZE;
  }

  /**
   * Subtract.
   *
   * @param a the first coefficient of the first term
   * @param b the second coefficient of the second term
   * @return the difference of the coefficients
   */
  public int subtract(int a, int b) {
    // SIZE is added first so the result is never negative: subtract(5, 10) = 924.
    return (SIZE + a - b) % SIZE;
  }

  /**
   * Inverse.
   *
   * @param a the coefficient to be inverted
   * @return the multiplicative inverse of the coefficient
   */
  public int inverse(int a) {
    // Zero has no inverse and no logarithm.
    if (a == 0) {
      throw new ArithmeticException();
    }
    // The inverse of 3^k is 3^(928 - k), e.g. inverse(3) = expTable[927].
    return expTable[SIZE - logTable[a] - 1];
  }

  /**
   * Multiply.
   *
   * @param a the first coefficient of the first term
   * @param b the second coefficient of the second term
   * @return the product of the coefficients
   */
  public int multiply(int a, int b) {
    // Zero has no logarithm, so it is handled before the table lookups.
    if (a == 0 || b == 0) {
      return 0;
    }
    // Exponents add modulo 928, the order of the nonzero elements.
    return expTable[(logTable[a] + logTable[b]) % (SIZE - 1)];
  }

  /**
   * Build a monomial.
   *
   * @param degree      the exponent
   * @param coefficient the coefficient
   * @return the polynomial representation
   */
  public ModulusPoly buildMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return zero;
    }
    // Only the leading slot is set: degree 2, coefficient 5 gives {5, 0, 0}.
    int[] coefficients = new int[degree + 1];
    coefficients[0] = coefficient;
    return new ModulusPoly(this, coefficients);
  }
}
