package futures;

import androidx.arch.core.util.Function;

import com.google.common.util.concurrent.ListenableFuture;

// Runs a plain function as a chain step whose future is already done.
public final class FunctionAdapter implements AsyncFunction {
    public final Function function;

    public FunctionAdapter(Function function) {
        this.function = function;
    }

    @Override
    public ListenableFuture apply(Object input) {
        // The function runs on the calling thread, and its result, even null, completes the
        // returned future.
        return FutureHelper.immediate(function.apply(input));
    }
}
