package common;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;

public final class Utils {
    /** The file where per-app locales are stored (the AppCompat locale storage format). */
    public static final String LOCALES_FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    /** The stored app locales as language tags ("fr,de"), "" when none are stored. */
    public static String readStoredLocales(Context context) {
        // A missing or unreadable file falls through to the catch and gives "".
        try (FileInputStream in = context.openFileInput(LOCALES_FILE)) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            // Only the first locales tag is read; a file without one gives "".
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && "locales".equals(p.getName())) {
                    // A tag without the attribute also gives "".
                    String tags = p.getAttributeValue(null, "application_locales");
                    return tags == null ? "" : tags;
                }
            }
        } catch (Exception e) {
            // nothing stored or unreadable
        }
        return "";
    }
}
