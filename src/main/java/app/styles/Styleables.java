package app.styles;

import com.belvetec.ang.R;

// Attribute sets in the order their callers index them.
public final class Styleables {
    // A newer material's MaterialCalendar order; slot 6 (nestedScrollable) is absent from material 1.2.1.
    public static final int[] MATERIAL_CALENDAR = {
        android.R.attr.windowFullscreen, R.attr.backgroundTint, R.attr.dayInvalidStyle, R.attr.daySelectedStyle,
        R.attr.dayStyle, R.attr.dayTodayStyle, 0, R.attr.rangeFillColor,
        R.attr.yearSelectedStyle, R.attr.yearStyle, R.attr.yearTodayStyle};

    /**
     * Constants only; the private constructor keeps the class from being instantiated.
     */
    private Styleables() {
    }
}
