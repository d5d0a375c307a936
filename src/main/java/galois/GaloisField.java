/*
 * Builds exponent and logarithm tables for GF(256) and does multiplication, inversion and lookups
 * through them, so each operation is a table read.
 */
package galois;

/** Arithmetic in GF(256) as QR codes use it. */
public final class GaloisField {
    /** Primitive polynomial x^8 + x^4 + x^3 + x^2 + 1, generator base 0. */
    public static final GaloisField QR_FIELD = new GaloisField(0x011D, 256);

    public final int size;
    private final int[] expTable;
    private final int[] logTable;

    private GaloisField(int primitive, int size) {
        this.size = size;
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        // Each step doubles x; on reaching 256 the primitive is XORed in and the result is masked
        // to 8 bits. For example, 128 doubled gives 256, then (256 ^ 0x11D) & 255 = 29, so exp(8)
        // = 29.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Stopping before 255 matters: exp(255) wraps back to 1, and including it would set log(1)
        // to 255 instead of 0.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
    }

    public int exp(int a) {
        return expTable[a];
    }

    public int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Uses a^-1 = exp(255 - log a); for a = 1 this reads exp(255), which is 1.
        return expTable[size - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        // Log sums reach at most 508, hence the modulo 255; for example, 2 * 128 = exp((1 + 7) %
        // 255) = exp(8) = 29.
        return a == 0 || b == 0 ? 0 : expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }
}
