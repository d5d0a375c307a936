// Stand-in for the FairBid SDK's Constants: the ad types.
package com.fyber.fairbid.internal;

public final class Constants {
    public enum AdType { BANNER, INTERSTITIAL, REWARDED }
}
