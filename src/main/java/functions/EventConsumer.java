package functions;

// Takes events one at a time.
public interface EventConsumer {
    void accept(Object event);
}
