package processing;

import effects.ProcessRequest;

// Runs an effect's image processor on the effect's executor.
public final class ImageProcessorWrapper {
    public final Object executor;
    public final Processor processor;

    public ImageProcessorWrapper(Object executor, Processor processor) {
        this.executor = executor;
        this.processor = processor;
    }

    public interface Processor {
        /**
         * May throw. Callers must handle any exception the processor raises.
         */
        Object process(ProcessRequest request) throws Exception;
    }
}
