/*
 * Corrects a block of Reed-Solomon codewords in place: decode computes syndromes, euclid turns
 * x^ecCount and the syndrome polynomial into the error locator and evaluator, errorLocations finds
 * the locator's roots by trial, errorMagnitudes sizes each error, and decode XORs the magnitudes
 * in. Multiplication and inversion go through the GaloisField; addition is XOR.
 */
package reedsolomon;

import galois.GaloisField;
import galois.RsError;

/**
 * Reed-Solomon error correction. Polynomials are coefficient arrays, highest degree first, with
 * no leading zeros except for the zero polynomial {0}.
 */
public final class RsDecoder {
    private final GaloisField field;

    /** kind is the caller's role number for the decoder; the field alone sets its behaviour. */
    public RsDecoder(GaloisField field, int kind) {
        this.field = field;
    }

    /**
     * Corrects received in place, where its last ecCount entries are the EC codewords, and
     * returns how many codewords were corrected.
     */
    public int decode(int[] received, int ecCount) throws RsError {
        // Syndrome i is the received word evaluated at field.exp(i); storing it at ecCount - 1 - i
        // puts syndrome 0 in the constant term. All zero means nothing is changed.
        final int[] syndrome = new int[ecCount];
        boolean noError = true;
        for (int i = 0; i < ecCount; i++) {
            final int value = evaluate(received, field.exp(i));
            syndrome[ecCount - 1 - i] = value;
            noError &= value == 0;
        }
        if (noError) {
            return 0;
        }
        final int[][] sigmaOmega = euclid(monomial(ecCount, 1), trim(syndrome), ecCount);
        final int[] locations = errorLocations(sigmaOmega[0]);
        final int[] magnitudes = errorMagnitudes(sigmaOmega[1], locations);
        for (int i = 0; i < locations.length; i++) {
            // received is highest degree first, so the coefficient of x^k sits at index length - 1
            // - k; with 26 codewords a location whose log is 3 is index 22.
            final int position = received.length - 1 - field.log(locations[i]);
            if (position < 0) {
                throw new RsError("Bad error location");
            }
            received[position] ^= magnitudes[i];
        }
        return locations.length;
    }

    // Runs the extended Euclidean algorithm until the remainder's degree is below half of ecCount;
    // gives the error locator sigma and the error evaluator omega.
    private int[][] euclid(int[] a, int[] b, int ecCount) throws RsError {
        if (degree(a) < degree(b)) {
            final int[] swap = a;
            a = b;
            b = swap;
        }
        int[] rLast = a;
        int[] r = b;
        int[] tLast = {0};
        int[] t = {1};
        // Stops once the remainder's degree is below ecCount / 2; with 10 EC codewords, degree 5
        // keeps looping and degree 4 ends it.
        while (2 * degree(r) >= ecCount) {
            final int[] rLastLast = rLast;
            final int[] tLastLast = tLast;
            rLast = r;
            tLast = t;
            if (rLast[0] == 0) {
                throw new RsError("r_{i-1} was zero");
            }
            r = rLastLast;
            int[] q = {0};
            final int leadingInverse = field.inverse(rLast[0]);
            // Long division of rLastLast by rLast: each pass cancels r's leading term and adds
            // that term to the quotient q; r[0] != 0 stops once r is the zero polynomial.
            while (degree(r) >= degree(rLast) && r[0] != 0) {
                final int degreeDiff = degree(r) - degree(rLast);
                final int scale = field.multiply(r[0], leadingInverse);
                q = add(q, monomial(degreeDiff, scale));
                r = add(r, multiply(rLast, monomial(degreeDiff, scale)));
            }
            // Subtraction is addition in characteristic 2, so this is the usual t update written
            // with a plus.
            t = add(multiply(q, tLast), tLastLast);
            if (degree(r) >= degree(rLast)) {
                throw new RsError("Division algorithm failed to reduce polynomial");
            }
        }
        // t's last entry is its constant term; dividing t and r by it makes sigma(0) equal 1,
        // which the one-error shortcut in errorLocations relies on.
        final int sigmaAtZero = t[t.length - 1];
        if (sigmaAtZero == 0) {
            throw new RsError("sigmaTilde(0) was zero");
        }
        final int[] inverse = {field.inverse(sigmaAtZero)};
        return new int[][] {multiply(t, inverse), multiply(r, inverse)};
    }

    // The inverses of the locator's roots, found by trying every field element.
    private int[] errorLocations(int[] locator) throws RsError {
        final int count = degree(locator);
        // With sigma(x) = c x + 1, the single root is 1 / c, whose inverse is c itself.
        if (count == 1) {
            return new int[] {locator[0]};
        }
        final int[] result = new int[count];
        int found = 0;
        // Starts at 1 because zero has no inverse; stops early once count roots are found.
        for (int i = 1; i < field.size && found < count; i++) {
            if (evaluate(locator, i) == 0) {
                result[found++] = field.inverse(i);
            }
        }
        if (found != count) {
            throw new RsError("Error locator degree does not match number of roots");
        }
        return result;
    }

    // Forney's formula.
    private int[] errorMagnitudes(int[] evaluator, int[] locations) {
        final int[] result = new int[locations.length];
        for (int i = 0; i < locations.length; i++) {
            final int xiInverse = field.inverse(locations[i]);
            int denominator = 1;
            for (int j = 0; j < locations.length; j++) {
                if (i != j) {
                    // 1 ^ x is 1 - x here, so this multiplies (1 - Xj / Xi) over every other
                    // location.
                    denominator = field.multiply(denominator, 1 ^ field.multiply(locations[j], xiInverse));
                }
            }
            result[i] = field.multiply(evaluate(evaluator, xiInverse), field.inverse(denominator));
        }
        return result;
    }

    /**
     * Horner's rule over highest-first coefficients: {3, 0, 1} at x is (3x + 0)x + 1, with field
     * products.
     */
    private int evaluate(int[] poly, int x) {
        int result = 0;
        for (final int coefficient : poly) {
            result = field.multiply(x, result) ^ coefficient;
        }
        return result;
    }

    private int[] multiply(int[] a, int[] b) {
        // Under the no-leading-zero rule a zero first coefficient means the zero polynomial, so
        // the product is {0}.
        if (a[0] == 0 || b[0] == 0) {
            return new int[] {0};
        }
        // Degrees add, so lengths 3 and 4 give length 6; overlapping terms combine by XOR.
        final int[] product = new int[a.length + b.length - 1];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b.length; j++) {
                product[i + j] ^= field.multiply(a[i], b[j]);
            }
        }
        return product;
    }

    private static int[] add(int[] a, int[] b) {
        final int[] longer = a.length >= b.length ? a : b;
        final int[] shorter = longer == a ? b : a;
        final int[] sum = longer.clone();
        // The shorter array is lined up against the longer one's constant end; trim then drops
        // leading terms that cancelled.
        final int offset = longer.length - shorter.length;
        for (int i = 0; i < shorter.length; i++) {
            sum[offset + i] ^= shorter[i];
        }
        return trim(sum);
    }

    private static int[] monomial(int degree, int coefficient) {
        if (coefficient == 0) {
            return new int[] {0};
        }
        final int[] poly = new int[degree + 1];
        poly[0] = coefficient;
        return poly;
    }

    private static int[] trim(int[] poly) {
        int first = 0;
        // Stops at the last entry, so an all-zero array trims to {0}.
        while (first < poly.length - 1 && poly[first] == 0) {
            first++;
        }
        return first == 0 ? poly : java.util.Arrays.copyOfRange(poly, first, poly.length);
    }

    private static int degree(int[] poly) {
        return poly.length - 1;
    }
}
