package fab;

import android.view.ViewGroup;

// A size an extended button can take: its measures and the layout params that give it.
public interface FabSize {
    int getWidth();

    int getHeight();

    int getMaxWidth();

    int getMaxHeight();

    ViewGroup.LayoutParams getLayoutParams();
}
