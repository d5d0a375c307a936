package android.support.v4.media;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import androidx.appcompat.widget.x_2;

import app.styles.Styleables;

import com.belvetec.ang.R;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;

public final class b_2
{
    public final Object dayStyle;
    public final Object todayStyle;
    public final Object selectedDayStyle;
    public final Object rangeFillStyle;
    public final Object invalidDayStyle;
    public final Object yearStyle;
    public final Object selectedYearStyle;
    public final Object dividerPaint;
    
    /**
     * Reads the calendar styles from the theme's materialCalendarStyle. The indices are positions
     * in Styleables.MATERIAL_CALENDAR, and an attribute that is not set yields resource id 0.
     */
    public b_2(Context context) {
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(MaterialAttributes.resolveOrThrow(context, R.attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName()), Styleables.MATERIAL_CALENDAR);
        this.dayStyle = x_2.b(context, obtainStyledAttributes.getResourceId(4, 0));
        this.selectedYearStyle = x_2.b(context, obtainStyledAttributes.getResourceId(2, 0));
        this.todayStyle = x_2.b(context, obtainStyledAttributes.getResourceId(3, 0));
        this.selectedDayStyle = x_2.b(context, obtainStyledAttributes.getResourceId(5, 0));
        final ColorStateList colors = MaterialResources.getColorStateList(
context, obtainStyledAttributes, 7);
        this.rangeFillStyle = x_2.b(context, obtainStyledAttributes.getResourceId(9, 0));
        this.invalidDayStyle = x_2.b(context, obtainStyledAttributes.getResourceId(8, 0));
        this.yearStyle = x_2.b(context, obtainStyledAttributes.getResourceId(10, 0));
        ((Paint) (this.dividerPaint = new Paint())).setColor(colors.getDefaultColor());
        // Recycled after every value has been read; the TypedArray must not be used after this.
        obtainStyledAttributes.recycle();
    }
    
    /**
     * Keeps the given objects as they are, without reading any theme.
     */
    public b_2(final Object dayStyle, final Object todayStyle, final Object selectedDayStyle, final Object rangeFillStyle, final Object invalidDayStyle, final Object yearStyle, final Object selectedYearStyle, final Object dividerPaint) {
        this.dayStyle = dayStyle;
        this.todayStyle = todayStyle;
        this.selectedDayStyle = selectedDayStyle;
        this.rangeFillStyle = rangeFillStyle;
        this.invalidDayStyle = invalidDayStyle;
        this.yearStyle = yearStyle;
        this.selectedYearStyle = selectedYearStyle;
        this.dividerPaint = dividerPaint;
    }
}
