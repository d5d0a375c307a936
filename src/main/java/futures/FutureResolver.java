package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

// A future's resolver whose attach step the program calls startCapture; returns a tag for debugging.
public interface FutureResolver extends CallbackToFutureAdapter.Resolver<Object> {
    Object startCapture(CallbackToFutureAdapter.Completer<Object> completer);

    @Override
    default Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        // Lets implementers name their attach step while the library still calls attachCompleter.
        return startCapture(completer);
    }
}
