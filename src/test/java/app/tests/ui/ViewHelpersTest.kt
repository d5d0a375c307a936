/*
 * Exercises view helpers from AppHelper, DispatchHolder and TaggedHolder under Robolectric with
 * the app theme. The helpers cover a view's frame and visibility bits, card padding, code-point
 * deletion around an emoji span, calendar style loading, toolbar menu dispatch, window-inset
 * handling in a collapsing toolbar and closing an open drawer.
 */
package app.tests.ui

import android.graphics.Paint
import android.support.v4.media.CalendarStyle
import android.text.Selection
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.*
import androidx.cardview.widget.CardView
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.bridge.DispatchHolder
import app.holder.TaggedHolder
import app.util.AppHelper
import com.belvetec.ang.R
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.LayoutInsets
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    private val ctx = ContextThemeWrapper(getApplication(), R.style.AppTheme)
    private val h = AppHelper()

    @Test
    fun viewHelpers() {
        val view = View(ctx)
        // A frame from left 1 to right 11 gives width 10.
        h.setViewFrame(view, 1, 2, 11, 22)
        h.setViewFlagsBits(view, View.INVISIBLE)
        assertEquals(10, view.width)
        assertEquals(View.INVISIBLE, view.visibility)

        val card = CardView(ctx)
        // After updateCardPadding, left padding is positive only when compat padding is on.
        for (compat in listOf(true, false)) {
            card.useCompatPadding = compat
            h.updateCardPadding(20f, card)
            assertEquals(compat, card.paddingLeft > 0)
        }

        // Emoji span over the pair; cursor after it (code points) or inside it (chars).
        val ic = BaseInputConnection(view, true)
        // The span covers everything between the first and last characters, here the two surrogate
        // halves.
        fun text(s: String, at: Int) = SpannableStringBuilder(s).apply { setSpan(h2.EmojiSpanMarker(), 1, s.length - 1, 0); Selection.setSelection(this, at) }
        // With the cursor at 3, after the pair, and code-point counting, one deletion removes both
        // halves. At 2, between the halves, the char-based path also removes the pair. Both cases
        // leave ab.
        for ((at, codePoints) in listOf(3 to true, 2 to false)) {
            val t = text("a\uD83D\uDE00b", at)
            assertTrue(AppHelper.deleteSurroundingCodePoints(ic, t, 1, 0, codePoints))
            assertEquals("ab", t.toString())
        }
        // With a lone low surrogate before the cursor, the call returns false.
        assertFalse(AppHelper.deleteSurroundingCodePoints(ic, text("a\uDE00b", 2), 1, 0, true))
    }

    @Test
    fun calendarStyles() {
        val styles = CalendarStyle(ctx)
        assertTrue(styles.dayStyle is CalendarItemStyle && styles.todayYearStyle is CalendarItemStyle)
        assertNotEquals(0, (styles.rangeFillPaint as Paint).color)
        // Built on the plain platform theme, CalendarStyle throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { CalendarStyle(getApplication().apply { setTheme(android.R.style.Theme) }) }
    }

    @Test
    fun menuInsetsDrawer() {
        val toolbar = Toolbar(ctx)
        var clicked: Any? = null
        toolbar.setOnMenuItemClickListener { clicked = it; true }
        val item = toolbar.menu.add("Go")
        // Finds the toolbar's ActionMenuView child by type so DispatchHolder can wrap it.
        val menuView = (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ActionMenuView }
        // Selecting the item through the menu view reaches the toolbar's click listener and
        // returns true.
        assertTrue(DispatchHolder(menuView, 0).onMenuItemSelected(toolbar.menu as MenuBuilder, item))
        assertSame(item, clicked)

        val bar = CollapsingToolbarLayout(ctx)
        val insets = WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 30, 0, 0)).build()
        // Insets are stored only when fitsSystemWindows is on; with it off, nothing is stored.
        for (fits in listOf(false, true)) {
            bar.fitsSystemWindows = fits
            DispatchHolder(bar, 0).onApplyWindowInsets(bar, insets)
            assertEquals(if (fits) insets else null, LayoutInsets.get(bar))
        }

        val drawers = DrawerLayout(ctx)
        val drawer = FrameLayout(ctx)
        drawers.addView(drawer, DrawerLayout.LayoutParams(100, -1, Gravity.START))
        drawers.openDrawer(drawer, false)
        // perform closes the open drawer and returns true. Once the drawer is closed, a second
        // call returns false.
        assertTrue(TaggedHolder(drawers, 0).perform(drawer))
        assertFalse(drawers.isDrawerOpen(drawer) || TaggedHolder(drawers, 0).perform(drawer))
    }
}
