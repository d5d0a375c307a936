// Stand-in for the FairBid SDK's ShowOptions: plain, carries no options.
package com.fyber.fairbid.ads;

public final class ShowOptions {
}
