// Stand-in for the FairBid SDK's Meta full-screen request (obfuscated name): plain, holds nothing.
package com.fyber.fairbid;

public final class nd_2 {
}
