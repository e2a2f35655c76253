/*
 * Polynomials over a Galois field, stored as coefficient arrays from the highest power down, with
 * leading zeros always stripped in the constructor. Addition and subtraction are the same XOR
 * operation. Multiplication and evaluation call the field's multiply. Every result is built
 * through the constructor, so it is normalised again. The zero polynomial is the array {0}, which
 * is why isZero only looks at the first element.
 */
package unnamed;

/**
 * <p>Represents a polynomial whose coefficients are elements of a GF.</p>
 */
public final class GfPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    /**
     * @param field        the field to use to perform computations
     * @param coefficients coefficients as ints representing elements of GF(size), arranged
     *                     from most significant (highest-power term) coefficient to least significant;
     *                     leading zero coefficients are stripped
     */
    public GfPolynomial(GaloisField field, int[] coefficients) {
        super();
        // An empty array is rejected, since every polynomial needs at least one coefficient.
        if(coefficients.length == 0) {
            CrashTransportHelper.failIllegalArgument();
            throw null;
        }
        this.field = field;
        int length = coefficients.length;
        // Strips leading zeros. For example {0,0,3,1} becomes {3,1}, and an all-zero array such as
        // {0,0} becomes {0}.
        if(length > 1 && coefficients[0] == 0) {
            int firstNonZero;
            for(firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; ++firstNonZero) {
            }
            if(firstNonZero == length) {
                this.coefficients = new int[]{0};
                return;
            }
            int newLength = length - firstNonZero;
            int[] stripped = new int[newLength];
            this.coefficients = stripped;
            System.arraycopy(coefficients, firstNonZero, stripped, 0, newLength);
            return;
        }

        // With no leading zero, the array passed in is kept as is and shared with the caller.
        this.coefficients = coefficients;
    }

    public final GfPolynomial addOrSubtract(GfPolynomial other) {
        GaloisField otherField = other.field;
        GaloisField ownField = this.field;
        if(ownField.equals(otherField)) {
            if(this.isZero()) {
                return other;
            }
            if(other.isZero()) {
                return this;
            }
            int[] largerCoefficients = other.coefficients;
            int[] smallerCoefficients = this.coefficients;
            // Swaps so that largerCoefficients is the longer array; the names are only right after
            // this step.
            if(smallerCoefficients.length > largerCoefficients.length) {
                int[] swap = largerCoefficients;
                largerCoefficients = smallerCoefficients;
                smallerCoefficients = swap;
            }

            int sumLength = largerCoefficients.length;
            int[] sumDiff = new int[sumLength];
            int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
            // The top lengthDiff terms exist only in the longer polynomial and are copied
            // unchanged. The rest are XORed. For example {1,2,3} plus {5,6} gives {1,2^5,3^6} =
            // {1,7,5}.
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
            for(int i = lengthDiff; i < sumLength; ++i) {
                sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
            }

            // Passing through the constructor strips leading terms that cancelled, for example
            // {4,1} plus {4,2} becomes {3}.
            return new GfPolynomial(ownField, sumDiff);
        }

        ErrorHelper.illegalArgument("GenericGFPolys do not have same GenericGF field");
        return null;
    }

    /**
     * @return evaluation of this polynomial at a given point
     */
    public final int evaluateAt(int a) {
        // At 0 only the constant term is left.
        if(a == 0) {
            return this.getCoefficient(0);
        }

        int[] coefficients = this.coefficients;
        // At 1 every power is 1, so the value is the XOR of all the coefficients.
        if(a == 1) {
            int result = 0;
            for(int i = 0; i < coefficients.length; ++i) {
                result ^= coefficients[i];
            }

            GaloisField defaultField = GaloisField.DEFAULT;
            return result;
        }

        // Horner's rule from the highest term down. For {c0,c1,c2} this gives (c0*a ^ c1)*a ^ c2.
        int result = coefficients[0];
        int i = 1;
        while(i < coefficients.length) {
            result = this.field.multiply(a, result) ^ coefficients[i];
            ++i;
        }

        return result;
    }

    /**
     * @return coefficient of x^degree term in this polynomial
     */
    public final int getCoefficient(int degree) {
        // Coefficients are stored highest power first, so degree 0 is the last element. For {3,1},
        // getCoefficient(1) is 3.
        return this.coefficients[this.coefficients.length - 1 - degree];
    }

    public final int getDegree() {
        return this.coefficients.length - 1;
    }

    public final boolean isZero() {
        // Relies on the constructor's stripping: only the zero polynomial can have 0 as its first
        // coefficient.
        return this.coefficients[0] == 0;
    }

    public final GfPolynomial scale(int scalar) {
        GaloisField ownField = this.field;
        // Scaling by 0 returns the field's shared zero polynomial, and scaling by 1 returns this
        // object without copying.
        if(scalar == 0) {
            return ownField.zero;
        }

        if(scalar == 1) {
            return this;
        }

        int[] coefficients = this.coefficients;
        int size = coefficients.length;
        int[] product = new int[size];
        for(int i = 0; i < size; ++i) {
            product[i] = ownField.multiply(coefficients[i], scalar);
        }

        return new GfPolynomial(ownField, product);
    }

    public final GfPolynomial multiply(GfPolynomial other) {
        GaloisField otherField = other.field;
        GaloisField ownField = this.field;
        if(ownField.equals(otherField)) {
            if(!this.isZero() && !other.isZero()) {
                int[] ownCoefficients = this.coefficients;
                int ownLength = ownCoefficients.length;
                int[] otherCoefficients = other.coefficients;
                int otherLength = otherCoefficients.length;
                // The product of degrees m-1 and n-1 has m+n-1 coefficients. For example a
                // quadratic times a linear polynomial has length 4.
                int[] product = new int[ownLength + otherLength - 1];
                for(int i = 0; i < ownLength; ++i) {
                    int ownCoefficient = ownCoefficients[i];
                    for(int i1 = 0; i1 < otherLength; ++i1) {
                        // Convolution: each pair of terms adds, by XOR, into the slot for the sum
                        // of their positions.
                        product[i + i1] ^= ownField.multiply(ownCoefficient, otherCoefficients[i1]);
                    }
                }

                return new GfPolynomial(ownField, product);
            }

            return ownField.zero;
        }

        ErrorHelper.illegalArgument("GenericGFPolys do not have same GenericGF field");
        return null;
    }

    /**
     * Multiplies by coefficient times x^degree. A negative degree is rejected and a zero
     * coefficient gives the zero polynomial.
     */
    public final GfPolynomial multiplyByMonomial(int degree, int coefficient) {
        if(degree >= 0) {
            GaloisField ownField = this.field;
            if(coefficient == 0) {
                return ownField.zero;
            }

            int[] coefficients = this.coefficients;
            int size = coefficients.length;
            // The extra degree slots at the end stay 0 from array creation and become the low
            // terms. For example {3,1} times c·x^2 gives {3c, c, 0, 0}.
            int[] product = new int[size + degree];
            for(int i = 0; i < size; ++i) {
                product[i] = ownField.multiply(coefficients[i], coefficient);
            }

            return new GfPolynomial(ownField, product);
        }

        CrashTransportHelper.failIllegalArgument();
        return null;
    }

    @Override
    public final String toString() {
        if(this.isZero()) {
            return "0";
        }

        // Starts with about eight characters per degree of capacity and writes the terms from the
        // highest degree down, skipping zero coefficients.
        StringBuilder builder = new StringBuilder(this.getDegree() << 3);
        for(int i = this.getDegree(); i >= 0; --i) {
            int coefficient = this.getCoefficient(i);
            if(coefficient != 0) {
                if(coefficient < 0) {
                    if(i == this.getDegree()) {
                        builder.append("-");
                    }
                    else {
                        builder.append(" - ");
                    }

                    coefficient = -coefficient;
                }
                else if(builder.length() > 0) {
                    builder.append(" + ");
                }

                // A coefficient of 1 is left out except for the constant term.
                if(i == 0 || coefficient != 1) {
                    GaloisField ownField = this.field;
                    if(coefficient == 0) {
                        ownField.getClass();
                        CrashTransportHelper.failIllegalArgument();
                        return null;
                    }

                    // The field's log table gives the coefficient's exponent as a power of the
                    // generator; exponent 0 is shown as 1 and exponent 1 as a.
                    int alphaPower = ownField.logTable[coefficient];
                    if(alphaPower == 0) {
                        builder.append('1');
                    }
                    else if(alphaPower == 1) {
                        builder.append('a');
                    }
                    else {
                        builder.append("");
                        builder.append(alphaPower);
                    }
                }

                if(i != 0) {
                    if(i == 1) {
                        builder.append('x');
                    }
                    else {
                        builder.append("");
                        builder.append(i);
                    }
                }
            }
        }

        return builder.toString();
    }
}
