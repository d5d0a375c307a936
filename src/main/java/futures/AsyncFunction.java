package futures;

import com.google.common.util.concurrent.ListenableFuture;

// One step of a future chain: maps a result to the next future.
public interface AsyncFunction {
    /**
     * May throw; chain steps turn a thrown exception into a failed result.
     */
    ListenableFuture apply(Object input) throws Exception;
}
