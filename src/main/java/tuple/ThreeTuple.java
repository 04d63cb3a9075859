/*
 * Holds two b_2 values and one c_2 value, with null-safe equality, hashing and a printable form.
 */
package tuple;

import java.util.Objects;

import w7.b_2;
import w7.c_2;

/**
 * Pair like class just for tuples of three objects
 *
 */
public final class ThreeTuple {

  public final b_2 first;
  public final b_2 second;
  public final c_2 third;

  public ThreeTuple(
      b_2 event,
      b_2 key,
      c_2 metric) {
    this.first = event;
    this.second = key;
    this.third = metric;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ThreeTuple)) {
      return false;
    }
    ThreeTuple that = (ThreeTuple) o;
    return Objects.equals(this.first, that.first)
        && Objects.equals(this.second, that.second)
        && Objects.equals(this.third, that.third);
  }

  @Override
  public int hashCode() {
    // XORs the three hashes, with nulls counting as 0, so swapping first and second leaves the
    // hash unchanged.
    return ((first == null) ? 0 : first.hashCode())
        ^ ((second == null) ? 0 : second.hashCode())
        ^ ((third == null) ? 0 : third.hashCode());
  }

  @Override
  public String toString() {
    // Prints field a of the third element rather than the element itself.
    return "[ " + first + " , " + second + " : " + ((third == null) ? "null" : third.a) + " ]";
  }

}
