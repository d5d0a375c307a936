/*
 * Looks among installed content providers that answer the emoji font action for one that belongs
 * to a system app, and wraps a FontRequest for it in a FontRequestResult. The first such provider
 * whose package signatures can be read wins, and later ones are never looked at.
 */
package fontrequests;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppHelper;
import fontload.FontRequestResult;
import fontload.FontRequestState;

// Finds a system app that provides the emoji font.
public final class FontProviderResolver {
    private FontProviderResolver() {
    }

    // Null when no system provider is installed.
    public static FontRequestResult resolve(Context context) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            // Providers that lack provider or application info, or whose app lacks FLAG_SYSTEM,
            // are skipped.
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                List<byte[]> certs = new ArrayList<>();
                // Each signature that AppHelper reports for the package is added as raw bytes;
                // together they form one certificate set, passed as the single entry of the outer
                // list.
                for (Signature signature : new AppHelper().getSignatures(pm, provider.packageName)) {
                    certs.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName,
                        "emojicompat-emoji-font", Collections.singletonList(certs));
                return new FontRequestResult(new FontRequestState(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // gone since the query; try the next
            }
        }
        // Reached when the query finds nothing or no provider passes the checks.
        return null;
    }
}
