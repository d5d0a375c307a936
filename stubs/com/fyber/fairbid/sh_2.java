// Stand-in for the FairBid SDK's ad display request (obfuscated name): plain, holds nothing.
package com.fyber.fairbid;

public final class sh_2 {
}
