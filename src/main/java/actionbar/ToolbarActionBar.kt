package actionbar

import android.view.Window
import androidx.appcompat.widget.DecorToolbar

/** An action bar drawn by a toolbar (appcompat's is package-private): its toolbar and window callback. */
class ToolbarActionBar(@JvmField val decorToolbar: DecorToolbar, @JvmField val windowCallback: Window.Callback)
