// Stand-in for the maker's common library availability callback. Its interstitial and its
// FairBidManager answer the same check under two names; each implementer takes the one it is given.
package co.nevisa.commonlib.fairbid;

public interface AvailabilityListener {
    default void onAvailable(boolean available) {
        throw new UnsupportedOperationException();
    }

    default void onCheckResult(boolean available) {
        throw new UnsupportedOperationException();
    }
}
