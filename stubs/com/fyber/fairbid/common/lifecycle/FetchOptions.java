// Stand-in for the FairBid SDK's FetchOptions: the placement a fetch is for.
package com.fyber.fairbid.common.lifecycle;

public final class FetchOptions {
    public final String placementId;

    public FetchOptions(String placementId) {
        this.placementId = placementId;
    }
}
