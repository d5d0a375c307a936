// Stand-in for the FairBid SDK's value consumer (obfuscated name).
package com.fyber.fairbid;

public interface r5_2 {
    void accept(Object value);
}
