package app.misc;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import effects.ProcessRequest;
import processing.ImageProcessorWrapper;

// Kind 5: runs one request through the effect's processor and settles the future with its output or failure.
public final class ProcessRunnable implements Runnable {
    private final ImageProcessorWrapper processor;
    private final ProcessRequest request;
    private final CallbackToFutureAdapter.Completer completer;

    public ProcessRunnable(ImageProcessorWrapper processor, ProcessRequest request, CallbackToFutureAdapter.Completer completer, int kind) {
        this.processor = processor;
        this.request = request;
        this.completer = completer;
    }

    @Override
    public void run() {
        // Any Exception from process fails the future instead of escaping to the executor; an
        // Error is not caught here.
        try {
            completer.set(processor.processor.process(request));
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
