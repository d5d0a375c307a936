package bitcommon;

/** A grid of dark (true) and light modules; x is the column and y the row. */
public final class BitGrid {
    /** Number of rows. */
    public final int size;
    private final int width;
    private final boolean[] bits;

    public BitGrid(int width, int height) {
        this.width = width;
        this.size = height;
        // All modules start light (false).
        this.bits = new boolean[width * height];
    }

    public boolean get(int x, int y) {
        // Row-major index y * width + x: x = 3, y = 2 in a grid 10 wide gives 23.
        return bits[y * width + x];
    }

    public void set(int x, int y) {
        bits[y * width + x] = true;
    }

    public void flip(int x, int y) {
        bits[y * width + x] = !bits[y * width + x];
    }

    public void setRegion(int left, int top, int regionWidth, int regionHeight) {
        // The right and bottom edges, left + regionWidth and top + regionHeight, are exclusive.
        for (int y = top; y < top + regionHeight; y++) {
            for (int x = left; x < left + regionWidth; x++) {
                set(x, y);
            }
        }
    }
}
