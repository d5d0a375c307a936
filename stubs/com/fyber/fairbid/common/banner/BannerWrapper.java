// Stand-in for the FairBid SDK's BannerWrapper: only its size-change callback.
package com.fyber.fairbid.common.banner;

public interface BannerWrapper {
    interface OnSizeChangeListener {
        void onSizeChange(int width, int height);
    }
}
