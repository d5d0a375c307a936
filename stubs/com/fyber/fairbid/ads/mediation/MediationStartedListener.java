// Stand-in for the FairBid SDK's MediationStartedListener: told when a network fails to start.
package com.fyber.fairbid.ads.mediation;

public interface MediationStartedListener {
    void onNetworkFailedToStart(String network, String errorMessage);
}
