// Stand-in for the FairBid SDK's value mapper (obfuscated name).
package com.fyber.fairbid;

public interface o8_2 {
    Object apply(Object input);
}
