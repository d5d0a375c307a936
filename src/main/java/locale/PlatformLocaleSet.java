/*
 * Presents an Android LocaleList as a read-only java.util.List that reads through to the list on
 * every call.
 */
package locale;

import android.os.LocaleList;

import java.util.AbstractList;
import java.util.Locale;

/** A platform LocaleList (API 24+) seen as a List. */
public final class PlatformLocaleSet extends AbstractList<Locale> {
    private final LocaleList list;

    public PlatformLocaleSet(LocaleList list) { this.list = list; }

    /**
     * Index checks are those of LocaleList.get.
     */
    @Override public Locale get(int index) { return list.get(index); }

    @Override public int size() { return list.size(); }
}
