/*
 * Prime-field arithmetic done through lookup tables. The constructor fills exp with powers of the
 * generator and log with the reverse map, so multiply and inverse become index sums, while add and
 * subtract stay plain modular arithmetic. GfPolynomial holds a field and calls these methods for
 * its coefficients.
 */
package ecc;

import support.GfPolynomial;

/** Arithmetic in GF(929), the field of PDF417 error correction, with generator 3. */
public final class GaloisField {
    public static final GaloisField DEFAULT = new GaloisField(929, 3);

    public final GfPolynomial zero;
    public final GfPolynomial one;
    private final int modulus;
    private final int[] exp;
    private final int[] log;

    private GaloisField(int modulus, int generator) {
        this.modulus = modulus;
        exp = new int[modulus];
        log = new int[modulus];
        int x = 1;
        for (int i = 0; i < modulus; i++) {
            exp[i] = x;
            x = x * generator % modulus;
        }
        // Stops before modulus - 1 because exp[modulus - 1] wraps back to 1 by Fermat's little
        // theorem, which would overwrite log[1] = 0.
        for (int i = 0; i < modulus - 1; i++) {
            log[exp[i]] = i;
        }
        zero = new GfPolynomial(this, new int[]{0});
        one = new GfPolynomial(this, new int[]{1});
    }

    public int add(int a, int b) {
        return (a + b) % modulus;
    }

    public int subtract(int a, int b) {
        return (modulus + a - b) % modulus;
    }

    public int multiply(int a, int b) {
        return a == 0 || b == 0 ? 0 : exp[(log[a] + log[b]) % (modulus - 1)];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // With modulus 929: inverse(3) = exp[928 - 1] = 310, and 3 · 310 = 930 ≡ 1.
        return exp[modulus - 1 - log[a]];
    }

    public GfPolynomial buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GfPolynomial(this, coefficients);
    }
}
