// Stand-in for the FairBid SDK's Meta adapter: plain, banner and full-screen fetches end with no fill.
package com.fyber.fairbid.sdk.mediation.adapter.meta;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.md_2;
import com.fyber.fairbid.nd_2;

public final class MetaAdapter {
    public static void a(FetchOptions options, md_2 bannerRequest, SettableFuture future) {
        future.setException(new Exception("Meta: no banner fill for " + options.placementId));
    }

    public static void a(FetchOptions options, nd_2 fullscreenRequest, SettableFuture future) {
        future.setException(new Exception("Meta: no full-screen fill for " + options.placementId));
    }
}
