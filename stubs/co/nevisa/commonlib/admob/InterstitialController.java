// Stand-in for the maker's common library interstitial loader: plain, answers "no ad" (onEnd(false))
// unless a test sets fill; a filled ad stays shown until the test calls end().
package co.nevisa.commonlib.admob;

import listeners.InterstitialListener;

public class InterstitialController {
    private static final InterstitialController INSTANCE = new InterstitialController();
    public boolean fill;
    private InterstitialListener showing;

    public static InterstitialController getInstance() { return INSTANCE; }

    public void load(String placement, InterstitialListener listener) {
        if (!fill) {
            listener.onEnd(false);
            return;
        }
        showing = listener;
        listener.onLoad();
    }

    /** Closes the shown ad. */
    public void end() {
        InterstitialListener l = showing;
        showing = null;
        if (l != null) l.onEnd(true);
    }
}
