package androidx.recyclerview.widget;

// An item placed in the position grid; the grid's dump shows f then e.
public class GridSlotItem {
    public int e;
    public int f;

    /**
     * The arguments come f first, then e, the reverse of the field order.
     */
    public GridSlotItem(int f, int e) {
        this.f = f;
        this.e = e;
    }
}
