/*
 * Holds the styles a date-picker calendar uses for normal, selected, today and invalid days, for
 * years, and the paint that fills a selected range. The Context constructor resolves the theme's
 * calendar style, reads each item style from a TypedArray and builds it with
 * CalendarItemStyle.create. The other constructor takes values that are already built. Every field
 * is typed Object, so callers must cast to the type they expect.
 */
package android.support.v4.media;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import androidx.appcompat.widget.CalendarItemStyle;

import app.styles.Styleables;

import com.belvetec.ang.R;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;

public final class CalendarStyle
{
    public final Object dayStyle;
    public final Object selectedDayStyle;
    public final Object todayStyle;
    public final Object yearStyle;
    public final Object selectedYearStyle;
    public final Object todayYearStyle;
    public final Object invalidDayStyle;
    public final Object rangeFillPaint;
    
    public CalendarStyle(Context context) {
        // The TypedArray is indexed by positions in Styleables.MATERIAL_CALENDAR. It must stay
        // open until every read below is done, and it is recycled only at the end of the
        // constructor. resolveOrThrow fails when the theme defines no calendar style, so no fields
        // are set.
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(MaterialAttributes.resolveOrThrow(context, R.attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName()), Styleables.MATERIAL_CALENDAR);
        // A default of 0 is passed to CalendarItemStyle.create when the attribute at that index is
        // absent.
        this.dayStyle = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(4, 0));
        this.invalidDayStyle = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(2, 0));
        this.selectedDayStyle = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(3, 0));
        this.todayStyle = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(5, 0));
        // The range colour is read before recycle, while the array is still valid, and is turned
        // into a paint only after the year styles are built.
        final ColorStateList colors = MaterialResources.getColorStateList(
context, obtainStyledAttributes, 7);
        this.yearStyle = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(9, 0));
        this.selectedYearStyle = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(8, 0));
        this.todayYearStyle = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(10, 0));
        ((Paint) (this.rangeFillPaint = new Paint())).setColor(colors.getDefaultColor());
        obtainStyledAttributes.recycle();
    }
    
    /**
     * Stores the given references as they are, with no null checks and no theme lookup.
     */
    public CalendarStyle(final Object dayStyle, final Object selectedDayStyle, final Object todayStyle, final Object yearStyle, final Object selectedYearStyle, final Object todayYearStyle, final Object invalidDayStyle, final Object rangeFillPaint) {
        this.dayStyle = dayStyle;
        this.selectedDayStyle = selectedDayStyle;
        this.todayStyle = todayStyle;
        this.yearStyle = yearStyle;
        this.selectedYearStyle = selectedYearStyle;
        this.todayYearStyle = todayYearStyle;
        this.invalidDayStyle = invalidDayStyle;
        this.rangeFillPaint = rangeFillPaint;
    }
}
