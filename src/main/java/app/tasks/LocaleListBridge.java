/*
 * Wraps LocaleList.forLanguageTags, which parses comma-separated language tags.
 */
package app.tasks;

import android.os.LocaleList;

final class LocaleListBridge {
    static LocaleList forLanguageTags(String tags) { return LocaleList.forLanguageTags(tags); }
}
