// Stand-in for a FairBid SDK future helper: completes the combined future once every part is done.
package com.fyber.fairbid.common.concurrency;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class a_2 {
    public static void a(List parts, AtomicInteger remaining, SettableFuture all) {
        if (remaining.decrementAndGet() == 0) all.set(parts);
    }
}
