// Stand-in for the FairBid SDK's MetadataStore: only its callback type.
package com.fyber.fairbid.adtransparency.interceptors;

public final class MetadataStore {
    public interface MetadataCallback {
        void onError(String error);
    }
}
