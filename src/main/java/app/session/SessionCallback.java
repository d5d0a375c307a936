/*
 * Holds a session state callback, its session and an event code, and calls the matching callback
 * method when dispatch runs.
 */
package app.session;

import android.hardware.camera2.CameraCaptureSession;

// One session state event, delivered to its callback by dispatch().
public final class SessionCallback {
    public static final int CONFIGURED = 0;
    public static final int CONFIGURE_FAILED = 1;
    public static final int CLOSED = 2;
    private final CameraCaptureSession.StateCallback callback;
    private final CameraCaptureSession session;
    private final int event;

    public SessionCallback(CameraCaptureSession.StateCallback callback, CameraCaptureSession session, int event) {
        this.callback = callback;
        this.session = session;
        this.event = event;
    }

    /**
     * Calls the callback on whatever thread runs dispatch; the constructor only stores the event.
     */
    public void dispatch() {
        switch (event) {
            case CONFIGURED:
                callback.onConfigured(session);
                break;
            case CONFIGURE_FAILED:
                callback.onConfigureFailed(session);
                break;
            // Any code other than CONFIGURED or CONFIGURE_FAILED, CLOSED included, is delivered as
            // onClosed.
            default:
                callback.onClosed(session);
        }
    }
}
