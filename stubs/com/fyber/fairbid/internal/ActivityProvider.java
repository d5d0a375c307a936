// Stand-in for the FairBid SDK's ActivityProvider: plain, with its activity-listener type.
package com.fyber.fairbid.internal;

public final class ActivityProvider {
    public interface a_2 {
    }
}
