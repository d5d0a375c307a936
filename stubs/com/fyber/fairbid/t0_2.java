// Stand-in for the FairBid SDK's network start error (obfuscated name): its message.
package com.fyber.fairbid;

public final class t0_2 {
    public final String message;

    public t0_2(String message) {
        this.message = message;
    }
}
