// Stand-in for the FairBid SDK's Meta banner request (obfuscated name): plain, holds nothing.
package com.fyber.fairbid;

public final class md_2 {
}
