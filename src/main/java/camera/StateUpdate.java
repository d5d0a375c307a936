package camera;

// One value published by an observable.
public final class StateUpdate {
    public final Object state;

    public StateUpdate(Object state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // A null state prints as StateUpdate[null].
        return "StateUpdate[" + state + "]";
    }
}
