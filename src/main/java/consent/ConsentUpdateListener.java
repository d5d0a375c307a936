/*
 * A single-method callback for a successful consent info update, with no data passed.
 */
package consent;

public interface ConsentUpdateListener {
    void onConsentInfoUpdateSuccess();
}
