/*
 * A single-method callback that receives the ConsentError when a consent info update fails.
 */
package consent;

public interface ConsentFailureListener {
    void onConsentInfoUpdateFailure(ConsentError error);
}
