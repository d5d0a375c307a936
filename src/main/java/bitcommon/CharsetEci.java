package bitcommon;

import java.nio.charset.Charset;

/** The character set an ECI designator selects for the byte segments after it. */
public final class CharsetEci {
    // Charset names by ECI value 0 to 30; null where the value assigns none.
    private static final String[] NAMES = {"Cp437", "ISO-8859-1", "Cp437", "ISO-8859-1", "ISO-8859-2",
            "ISO-8859-3", "ISO-8859-4", "ISO-8859-5", "ISO-8859-6", "ISO-8859-7", "ISO-8859-8", "ISO-8859-9",
            "ISO-8859-10", "ISO-8859-11", null, "ISO-8859-13", "ISO-8859-14", "ISO-8859-15", "ISO-8859-16", null,
            "Shift_JIS", "windows-1250", "windows-1251", "windows-1252", "windows-1256", "UTF-16BE", "UTF-8",
            "US-ASCII", "Big5", "GB18030", "EUC-KR"};

    public final Charset charset;

    private CharsetEci(Charset charset) {
        this.charset = charset;
    }

    /** Null when the value names no charset this runtime supports. */
    public static CharsetEci byValue(int value) {
        // Value 170 also selects US-ASCII; a negative or too large value gives null. For example
        // 26 gives UTF-8 and 20 Shift_JIS.
        final String name = value == 170 ? "US-ASCII" : value >= 0 && value < NAMES.length ? NAMES[value] : null;
        // A name this runtime lacks yields null, not an exception.
        return name != null && Charset.isSupported(name) ? new CharsetEci(Charset.forName(name)) : null;
    }
}
