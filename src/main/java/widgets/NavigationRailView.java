package widgets;

import android.content.Context;
import android.widget.FrameLayout;

// A navigation rail (material 1.2.1 has none). h, i, j force or forbid padding the top, bottom
// and start for system windows; null follows fitsSystemWindows.
public class NavigationRailView extends FrameLayout {
    public Boolean h;
    public Boolean i;
    public Boolean j;

    /**
     * Only this constructor exists, so creation is from code; XML inflation needs an AttributeSet
     * constructor.
     */
    public NavigationRailView(Context context) {
        super(context);
    }
}
