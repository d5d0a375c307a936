package locale;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A list of locales, possibly backed by the platform's LocaleList. */
public final class LocaleSet {
    /**
     * One shared empty instance; its list is immutable.
     */
    public static final LocaleSet EMPTY = new LocaleSet(Collections.emptyList());
    public final List<Locale> locales;

    /**
     * The list is kept as given, not copied.
     */
    public LocaleSet(List<Locale> locales) { this.locales = locales; }
}
