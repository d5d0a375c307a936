package app.misc;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import imaging.CaptureQueue;

// One still picture request on a session; submit queues it and its future gives the capture result.
public final class StillCaptureSubmitter {
    public final CameraCaptureSession session;
    public final CaptureRequest request;
    /**
     * Thread for the capture callbacks; if null, capture uses the calling thread's looper and
     * fails when that thread has none.
     */
    public final Handler handler;

    public StillCaptureSubmitter(CameraCaptureSession session, CaptureRequest request, Handler handler) {
        this.session = session;
        this.request = request;
        this.handler = handler;
    }

    public ListenableFuture submit(CaptureQueue queue) {
        // Every call makes a fresh future.
        return CallbackToFutureAdapter.getFuture(new TaskCallback(0, this, queue));
    }
}
