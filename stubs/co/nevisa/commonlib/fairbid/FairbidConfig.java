// Stand-in for the maker's common library FairBid placement ids: plain, set by whoever configures ads.
package co.nevisa.commonlib.fairbid;

public final class FairbidConfig {
    public String interstitial = "";
    public String beforeInterstitial = "";

    public String getInterstitial() {
        return interstitial;
    }
}
