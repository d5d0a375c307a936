package app.tests.ui

import android.graphics.Paint
import android.text.Selection
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.widget.x_2
import android.support.v4.media.b_2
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
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    private val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun frameFlagsCardPaddingAndDeletion() {
        val view = View(ctx)
        AppHelper().setViewFrame(view, 1, 2, 11, 22)
        assertEquals(10, view.width)
        AppHelper().setViewFlagsBits(view, View.INVISIBLE)
        assertEquals(View.INVISIBLE, view.visibility)

        val card = CardView(ctx)
        card.useCompatPadding = true
        AppHelper().updateCardPadding(20f, card)
        assertTrue(card.paddingLeft > 0)
        card.useCompatPadding = false
        AppHelper().updateCardPadding(20f, card)
        assertEquals(0, card.paddingLeft)

        val ic = BaseInputConnection(view, true)
        val text = SpannableStringBuilder("a\uD83D\uDE00b").apply { setSpan(h2.y_2(), 1, 3, 0); Selection.setSelection(this, 3) }
        assertTrue(AppHelper.deleteSurroundingCodePoints(ic, text, 1, 0, true))
        assertEquals("ab", text.toString())
        val plain = SpannableStringBuilder("a\uD83D\uDE00b").apply { setSpan(h2.y_2(), 1, 3, 0); Selection.setSelection(this, 2) }
        assertTrue(AppHelper.deleteSurroundingCodePoints(ic, plain, 1, 0, false))
        assertEquals("ab", plain.toString())
        val broken = SpannableStringBuilder("a\uDE00b").apply { setSpan(h2.y_2(), 1, 2, 0); Selection.setSelection(this, 2) }
        assertFalse(AppHelper.deleteSurroundingCodePoints(ic, broken, 1, 0, true))
        assertEquals(3, broken.length)
    }

    @Test
    fun calendarStylesComeFromTheTheme() {
        val styles = b_2(ctx)
        assertTrue(styles.dayStyle is x_2 && styles.yearStyle is x_2)
        assertNotEquals(0, (styles.dividerPaint as Paint).color)
        assertThrows(IllegalArgumentException::class.java) { b_2(RuntimeEnvironment.getApplication().apply { setTheme(android.R.style.Theme) }) }
    }

    @Test
    fun menuClickInsetsAndDrawer() {
        val toolbar = Toolbar(ctx)
        var clicked: Any? = null
        toolbar.setOnMenuItemClickListener { clicked = it; true }
        val item = toolbar.menu.add("Go")
        val menuView = (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ActionMenuView }
        assertTrue(DispatchHolder(menuView, 0).onMenuItemSelected(toolbar.menu as MenuBuilder, item))
        assertSame(item, clicked)

        val layout = CollapsingToolbarLayout(ctx)
        val insets = WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 30, 0, 0)).build()
        DispatchHolder(layout, 0).onApplyWindowInsets(layout, insets)
        assertNull(LayoutInsets.get(layout))
        layout.fitsSystemWindows = true
        DispatchHolder(layout, 0).onApplyWindowInsets(layout, insets)
        assertEquals(insets, LayoutInsets.get(layout))

        val drawerLayout = DrawerLayout(ctx)
        val drawer = FrameLayout(ctx)
        drawerLayout.addView(drawer, DrawerLayout.LayoutParams(100, -1, Gravity.START))
        drawerLayout.openDrawer(drawer, false)
        assertTrue(TaggedHolder(drawerLayout, 0).perform(drawer))
        assertFalse(drawerLayout.isDrawerOpen(drawer))
        assertFalse(TaggedHolder(drawerLayout, 0).perform(drawer))
    }
}
