/*
 * Builds prefixed log tags and writes a formatted warning only when warnings are loggable for that
 * tag.
 */
package logutil;

import android.util.Log;

public final class LogUtils {
   private LogUtils() {
   }

   // Log tags may be at most 23 characters.
   public static String tagFor(String name) {
      String tag = "EventLog." + name;
      // For example, the name "ConnectionManagerService" gives "EventLog.ConnectionMana".
      return tag.length() > 23 ? tag.substring(0, 23) : tag;
   }

   public static void logWarning(String name, String format, Object... args) {
      String tag = tagFor(name);
      // The check comes first, so the message is not formatted when warnings are off.
      if (Log.isLoggable(tag, Log.WARN)) {
         Log.w(tag, String.format(format, args));
      }
   }
}
