package app.misc;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import futures.FutureResolver;

// Resolver for a CaptureTimeoutChecker's future (kind 2): the checker keeps the completer.
public final class StateProvider implements FutureResolver {
    private final CaptureTimeoutChecker checker;

    public StateProvider(Object target, int kind) {
        this.checker = (CaptureTimeoutChecker) target;
    }

    @Override
    public Object startCapture(CallbackToFutureAdapter.Completer<Object> completer) {
        // The checker must settle this completer later; nothing in this class does.
        checker.completer = completer;
        return "waitFor3AResult";
    }
}
