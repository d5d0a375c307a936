// Stand-in for the maker's common library interstitial listener (co.nevisa.commonlib): load, and end (shown or failed).
package listeners;

public interface InterstitialListener {
    void onLoad();

    void onEnd(boolean complete);
}
