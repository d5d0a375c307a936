// Stand-in for the FairBid SDK's BannerOptions: plain, carries no options.
package com.fyber.fairbid.ads.banner;

public final class BannerOptions {
}
