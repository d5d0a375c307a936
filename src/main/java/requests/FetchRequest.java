package requests;

import com.fyber.fairbid.internal.Constants;

// One ad fetch: which ad type for which placement.
public final class FetchRequest {
    public final Constants.AdType adType;
    public final String placementId;

    /**
     * Both fields are final and set only here.
     */
    public FetchRequest(Constants.AdType adType, String placementId) {
        this.adType = adType;
        this.placementId = placementId;
    }
}
