// Stand-in for the FairBid SDK's MediationRequest: the ad type and placement asked for.
package com.fyber.fairbid.mediation.request;

import com.fyber.fairbid.internal.Constants;

public final class MediationRequest {
    public final Constants.AdType adType;
    public final int placementId;

    public MediationRequest(Constants.AdType adType, int placementId) {
        this.adType = adType;
        this.placementId = placementId;
    }
}
