// Stand-in for the FairBid SDK's fetch result (obfuscated name): plain, holds nothing.
package com.fyber.fairbid;

public final class ia_2 {
}
