/*
 * Builds an immutable cell style from one style resource: create rejects a zero id, then reads
 * four insets, three colour lists and a stroke width from the MaterialCalendarItem attributes and
 * returns them as public final fields for callers to apply.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;

import com.belvetec.ang.R;
import com.google.android.material.resources.MaterialResources;

// One calendar cell style (material's package-private CalendarItemStyle): insets, colours, stroke.
public final class CalendarItemStyle {
    public final Rect insets;
    public final ColorStateList textColor;
    public final ColorStateList backgroundColor;
    public final ColorStateList strokeColor;
    public final int strokeWidth;

    /**
     * Stores the values as given; create is the path that fills them from a style resource.
     */
    CalendarItemStyle(Rect insets, ColorStateList textColor, ColorStateList backgroundColor, ColorStateList strokeColor, int strokeWidth) {
        this.insets = insets;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    // Reads the style resource; throws if it is 0.
    public static CalendarItemStyle create(Context context, int itemStyle) {
        // A zero id names no style, so it is rejected before any attributes are read.
        if (itemStyle == 0) {
            throw new IllegalArgumentException("Cannot create a CalendarItemStyle with a styleResId of 0");
        }
        TypedArray a = context.obtainStyledAttributes(itemStyle, R.styleable.MaterialCalendarItem);
        // Each inset falls back to 0 pixels when the style leaves it unset, so a style with only a
        // 4px left inset gives Rect(4, 0, 0, 0).
        Rect insets = new Rect(
            a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetLeft, 0),
            a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetTop, 0),
            a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetRight, 0),
            a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetBottom, 0));
        CalendarItemStyle style = new CalendarItemStyle(insets,
            MaterialResources.getColorStateList(context, a, R.styleable.MaterialCalendarItem_itemTextColor),
            MaterialResources.getColorStateList(context, a, R.styleable.MaterialCalendarItem_itemFillColor),
            MaterialResources.getColorStateList(context, a, R.styleable.MaterialCalendarItem_itemStrokeColor),
            a.getDimensionPixelSize(R.styleable.MaterialCalendarItem_itemStrokeWidth, 0));
        // Recycled only after every attribute has been read, since a TypedArray may not be used
        // once recycled.
        a.recycle();
        return style;
    }
}
