/*
 * Settles a CallbackToFutureAdapter completer from a Deferred once that Deferred has finished,
 * acting as its one-argument completion handler.
 */
package futureadapter;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Deferred;

// Kind 0: settles a future from a finished Deferred (value, failure or cancellation).
public final class CompletionForwarder implements Function1<Throwable, Unit> {
    private final CallbackToFutureAdapter.Completer completer;
    private final Deferred deferred;

    public CompletionForwarder(int kind, CallbackToFutureAdapter.Completer completer, Deferred deferred) {
        this.completer = completer;
        this.deferred = deferred;
    }

    @Override
    public Unit invoke(Throwable cause) {
        // A null cause means normal completion, so getCompleted returns the value without waiting;
        // a CancellationException cancels the future, and any other cause fails it.
        if (cause == null) completer.set(deferred.getCompleted());
        else if (cause instanceof CancellationException) completer.setCancelled();
        else completer.setException(cause);
        return Unit.INSTANCE;
    }
}
