package ranges;

// Positions from start to end, both inclusive.
public final class PositionRange {
    public int start;
    public int end;

    public PositionRange(int start, int end) {
        // A single position has start equal to end.
        this.start = start;
        this.end = end;
    }

    public PositionRange(PositionRange other) {
        // Copies both ends; later changes to one range leave the other as it was.
        this(other.start, other.end);
    }
}
