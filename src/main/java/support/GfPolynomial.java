/*
 * Polynomial over a GaloisField. The typed constructor strips leading zeros, so the degree is the
 * array length minus one and zero is {0}. add, subtract, multiply, negate and multiplyBy build new
 * instances through that constructor. The two-Object constructor stores any pair unchecked;
 * because the helpers cast base and data, field arithmetic on such a pair throws
 * ClassCastException.
 */
package support;

import ecc.GaloisField;

/**
 * A polynomial over a GaloisField: base is the field and data the coefficients, highest degree
 * first, without leading zeros (an empty array is zero). The licence screen also keeps its
 * (Resources, package name) pair in base and data.
 */
public final class GfPolynomial {
    public final Object base;
    public final Object data;

    public GfPolynomial(Object base, Object data) {
        this.base = base;
        this.data = data;
    }

    public GfPolynomial(GaloisField field, int[] coefficients) {
        int first = 0;
        // Stops at the last entry, so {0, 0, 5} becomes {5} and {0, 0} keeps one 0.
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        base = field;
        data = coefficients.length == 0 ? new int[]{0} : java.util.Arrays.copyOfRange(coefficients, first, coefficients.length);
    }

    private GaloisField field() {
        return (GaloisField) base;
    }

    private int[] coefficients() {
        return (int[]) data;
    }

    public int degree() {
        return coefficients().length - 1;
    }

    public boolean isZero() {
        return coefficients()[0] == 0;
    }

    public int getCoefficient(int degree) {
        // Counts from the end: for {5, 0, 2}, meaning 5x² + 2, getCoefficient(0) is 2.
        return coefficients()[coefficients().length - 1 - degree];
    }

    public int evaluateAt(int a) {
        int result = 0;
        for (int c : coefficients()) {
            // Horner's rule: {2, 3} at 4 gives 0·4 + 2 = 2, then 2·4 + 3 = 11.
            result = field().add(field().multiply(a, result), c);
        }
        return result;
    }

    public GfPolynomial add(GfPolynomial other) {
        int[] small = coefficients();
        int[] large = other.coefficients();
        if (small.length > large.length) {
            small = large;
            large = coefficients();
        }
        int[] sum = large.clone();
        // Aligns the lowest degrees: {1, 2, 3} + {4, 5} has shift 1 and gives {1, 6, 8}.
        int shift = large.length - small.length;
        for (int i = 0; i < small.length; i++) {
            sum[shift + i] = field().add(small[i], large[shift + i]);
        }
        return new GfPolynomial(field(), sum);
    }

    public GfPolynomial subtract(GfPolynomial other) {
        return add(other.negate());
    }

    public GfPolynomial multiply(GfPolynomial other) {
        int[] a = coefficients();
        int[] b = other.coefficients();
        // Each pair of terms adds into index i + j: (x + 1)(x + 2) gives {1, 3, 2}.
        int[] product = new int[a.length + b.length - 1];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b.length; j++) {
                product[i + j] = field().add(product[i + j], field().multiply(a[i], b[j]));
            }
        }
        return new GfPolynomial(field(), product);
    }

    public GfPolynomial negate() {
        int[] negated = new int[coefficients().length];
        for (int i = 0; i < negated.length; i++) {
            // subtract(0, c) is modulus - c, and a 0 coefficient stays 0.
            negated[i] = field().subtract(0, coefficients()[i]);
        }
        return new GfPolynomial(field(), negated);
    }

    public GfPolynomial multiplyBy(int scalar) {
        int[] scaled = new int[coefficients().length];
        for (int i = 0; i < scaled.length; i++) {
            scaled[i] = field().multiply(coefficients()[i], scalar);
        }
        return new GfPolynomial(field(), scaled);
    }
}
