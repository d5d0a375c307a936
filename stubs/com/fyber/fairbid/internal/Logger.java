// Stand-in for the FairBid SDK's internal Logger: plain, logs nothing.
package com.fyber.fairbid.internal;

import android.content.Context;

public final class Logger {
    public static void a(Context context) {}
}
