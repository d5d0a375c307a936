// Stand-in for the FairBid SDK's Mintegral interceptor: plain, holds no ad metadata.
package com.fyber.fairbid.adtransparency.interceptors.mintegral;

import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.internal.Constants;

public final class MintegralInterceptor {
    public static void a(String placementId, Constants.AdType adType, MetadataStore.MetadataCallback callback) {
        callback.onError("No metadata for " + adType + " " + placementId);
    }
}
