// Stand-in for the FairBid SDK's AdapterPool: plain, holds no started networks.
package com.fyber.fairbid.mediation.adapter;

import android.util.Log;

import com.fyber.fairbid.mediation.abstr.NetworkAdapter;

public final class AdapterPool {
    // An adapter finished starting.
    public static void a(AdapterPool pool, NetworkAdapter adapter, Boolean started, Throwable error) {
        Log.i("AdapterPool", "adapter started: " + started);
    }
}
