package reedsolomon;

// polynomial over GF(929)
public final class ModulusPoly {

  public final ModulusGF field;
  public final int[] coefficients;

  /**
   * Construct a new polynomial.
   * coefficients[0] is the leading term,
   * coefficients[coefficients.length - 1] is the constant term.
   *
   * @param field        the ModulusGF instance
   * @param coefficients coefficients as ints representing elements of GF(929)
   */
  public ModulusPoly(ModulusGF field, int[] coefficients) {
    // An empty array is rejected; the zero polynomial is {0}.
    if (coefficients.length == 0) {
      throw new IllegalArgumentException();
    }
    this.field = field;
    int coefficientsLength = coefficients.length;
    // Leading zeros are stripped so coefficients[0] is nonzero unless the polynomial is zero;
    // degree() and isZero() depend on this.
    if (coefficientsLength > 1 && coefficients[0] == 0) {
      // Leading term must be non-zero for anything except the constant polynomial "0"
      int firstNonZero = 1;
      while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
        firstNonZero++;
      }
      // All zeros collapse to {0}; {0, 0, 7, 1} becomes {7, 1}.
      if (firstNonZero == coefficientsLength) {
        this.coefficients = new int[]{0};
      } else {
        this.coefficients = new int[coefficientsLength - firstNonZero];
        System.arraycopy(coefficients,
            firstNonZero,
            this.coefficients,
            0,
            this.coefficients.length);
      }
    } else {
      // The caller's array is kept as is, so it must not be changed afterwards.
      this.coefficients = coefficients;
    }
  }

  /**
   * Add ModulusPoly.
   *
   * @param other the other ModulusPoly instance
   * @return the sum of the ModulusPolys
   */
  public ModulusPoly add(ModulusPoly other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }
    // A zero operand returns the other operand object itself, not a copy.
    if (isZero()) {
      return other;
    }
    if (other.isZero()) {
      return this;
    }

    int[] smallerCoefficients = this.coefficients;
    int[] largerCoefficients = other.coefficients;
    if (smallerCoefficients.length > largerCoefficients.length) {
      int[] temp = smallerCoefficients;
      smallerCoefficients = largerCoefficients;
      largerCoefficients = temp;
    }
    int[] sumDiff = new int[largerCoefficients.length];
    // Arrays are aligned at the constant term; the extra high terms are copied unchanged. {1, 2,
    // 3} + {4, 5} gives {1, 6, 8}.
    int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
    System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

    for (int i = lengthDiff; i < largerCoefficients.length; i++) {
      sumDiff[i] = field
          .add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
    }

    // Cancellation can leave leading zeros, which the constructor strips.
    return new ModulusPoly(field, sumDiff);
  }

  /**
   * Subtract ModulusPoly.
   *
   * @param other the other ModulusPoly instance
   * @return the difference of the ModulusPolys
   */
  public ModulusPoly subtract(ModulusPoly other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }
    if (other.isZero()) {
      return this;
    }
    return add(other.negate());
  }

  /**
   * Multiply ModulusPoly.
   *
   * @param other the other ModulusPoly instance.
   * @return the product of the ModulusPolys
   */
  public ModulusPoly multiply(ModulusPoly other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }

    // Returns the field's shared zero when either operand is zero.
    if (isZero() || other.isZero()) {
      return field.zero;
    }
    int[] aCoefficients = this.coefficients;
    int aLength = aCoefficients.length;
    int[] bCoefficients = other.coefficients;
    int bLength = bCoefficients.length;
    // Lengths 3 and 2 give 4 coefficients, degree 3.
    int[] product = new int[aLength + bLength - 1];
    for (int i = 0; i < aLength; i++) {
      int aCoeff = aCoefficients[i];
      for (int j = 0; j < bLength; j++) {
        product[i + j] = field.add(product[i + j],
            field.multiply(aCoeff, bCoefficients[j]));
      }
    }
    return new ModulusPoly(field, product);
  }

  /**
   * Negate ModulusPoly.
   *
   * @return ModulusPoly with each coefficient being the negative of what was previously
   */
  public ModulusPoly negate() {
    int length = coefficients.length;
    int[] negativeCoefficients = new int[length];
    for (int i = 0; i < length; i++) {
      // Zero stays 0 and c becomes 929 - c, so results remain in 0..928.
      negativeCoefficients[i] = field.subtract(0, coefficients[i]);
    }
    return new ModulusPoly(field, negativeCoefficients);
  }

  /**
   * Degree of the ModulusPoly.
   *
   * @return degree of this polynomial.
   */
  public int degree() {
    return coefficients.length - 1;
  }

  /**
   * Zero Term.
   *
   * @return true if and only if this is the constant polynomial 0.
   */
  public boolean isZero() {
    // Valid only because the constructor strips leading zeros.
    return coefficients[0] == 0;
  }

  /**
   * Coefficient.
   * Requires lookup on container.
   *
   * @param degree the index of the element in coefficients
   * @return coefficient of x^degree term in this polynomial.
   */
  public int coefficient(int degree) {
    // Degree counts from the constant term, which is the last element; a degree above degree() or
    // below 0 throws ArrayIndexOutOfBoundsException.
    return coefficients[coefficients.length - 1 - degree];
  }

  /**
   * Evaluate ModulusPoly.
   * Evaluates the ModulusPoly for the given value of the variable.
   *
   * @param a the value to evaluate this polynomial with.
   * @return the evaluation.
   */
  public int evaluateAt(int a) {
    int result;
    if (a == 0) {
      // Just return the x^0 coefficient
      result = coefficient(0);
    } else if (a == 1) {
      // Just the sum of the coefficients
      result = 0;
      for (int coefficient : coefficients) {
        result = field.add(result, coefficient);
      }
    } else {
      // Horner's rule from the leading term: {2, 3, 4} at 5 gives (2*5 + 3)*5 + 4 = 69.
      result = coefficients[0];
      int size = coefficients.length;
      for (int i = 1; i < size; i++) {
        result = field.add(field.multiply(a, result), coefficients[i]);
      }
    }
    return result;
  }

  /**
   * Scale the ModusPoly.
   *
   * @param scalar the scaler.
   * @return the scaled ModulusPoly.
   */
  public ModulusPoly scale(int scalar) {
    if (scalar == 0) {
      return field.zero;
    }
    if (scalar == 1) {
      // Returns this polynomial itself, not a copy.
      return this;
    }
    int size = coefficients.length;
    int[] product = new int[size];
    for (int i = 0; i < size; i++) {
      product[i] = field.multiply(coefficients[i], scalar);
    }
    return new ModulusPoly(field, product);
  }

  /**
   * ModulusPoly as String.
   *
   * @return pretty String representation of this polynomial.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(8 * degree());
    for (int degree = degree(); degree >= 0; degree--) {
      int coefficient = coefficient(degree);
      if (coefficient != 0) {
        if (coefficient < 0) {
          result.append(" - ");
          coefficient = -coefficient;
        } else if (result.length() > 0) {
          result.append(" + ");
        }
        // A coefficient of 1 is printed only on the constant term: {1, 0, 5} prints "x^2 + 5". The
        // zero polynomial prints an empty string.
        if (degree == 0 || coefficient != 1) {
          result.append(coefficient);
        }
        if (degree != 0) {
          if (degree == 1) {
            result.append('x');
          } else {
            result.append("x^");
            result.append(degree);
          }
        }
      }
    }
    return result.toString();
  }
}
