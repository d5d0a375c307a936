package androidx.recyclerview.widget;

// An item placed in the position grid; the grid's dump shows f then e.
public class e2_2 {
    public int e;
    public int f;

    public e2_2(int f, int e) {
        this.f = f;
        this.e = e;
    }
}
