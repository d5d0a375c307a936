// Stand-in for the FairBid SDK's FairBidListenerHandler: passes a network's start failure to the app's listener.
package com.fyber.fairbid.sdk.mediation;

import com.fyber.fairbid.ads.mediation.MediationStartedListener;
import com.fyber.fairbid.t0_2;

public final class FairBidListenerHandler {
    public static void a(MediationStartedListener listener, String network, t0_2 error) {
        listener.onNetworkFailedToStart(network, error.message);
    }
}
