/*
 * Completes a CallbackToFutureAdapter completer when the watched future finishes. On success it
 * stores third as the CameraRuntime of the CameraProviderState held in first, then sets the
 * completer's value to null. On failure it passes the throwable on to the completer and stores no
 * runtime.
 */
package com.fyber;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import camera.CameraRuntime;
import futures.FutureCallback;
import provider.CameraProviderState;

// The callback that ends a camera provider's initialization (kind 6).
public final class CameraProviderInitCallback implements FutureCallback {
    /**
     * The casts expect a CameraProviderState here, a Completer in second and a CameraRuntime in
     * third; a wrong type only throws when the callback fires.
     */
    private final Object first;
    private final Object second;
    private final Object third;

    public CameraProviderInitCallback(Object first, Object second, Object third, int kind, int flags) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // The provider keeps the runtime once it is initialized.
    @Override
    public void onSuccess(Object result) {
        ((CameraProviderState) first).runtime = (CameraRuntime) third;
        ((CallbackToFutureAdapter.Completer) second).set(null);
    }

    /**
     * The runtime is left unset, and the completer's future fails with t.
     */
    @Override
    public void onFailure(Throwable t) {
        ((CallbackToFutureAdapter.Completer) second).setException(t);
    }
}
