package status;

import java.util.Objects;

// The public camera state: 1 pending open, 2 opening, 3 open, 4 closing, 5 closed; error may be null.
public final class CameraState {
    public final int type;
    public final StateError error;

    public CameraState(int type, StateError error) {
        this.type = type;
        this.error = error;
    }

    @Override
    public boolean equals(Object o) {
        // Errors are compared by value, and two null errors match, so equal type and error give
        // equal states.
        return o instanceof CameraState && ((CameraState) o).type == type && Objects.equals(((CameraState) o).error, error);
    }

    @Override
    public int hashCode() {
        // This agrees with equals: Objects.hashCode gives 0 for a null error.
        return type * 31 + Objects.hashCode(error);
    }

    @Override
    public String toString() {
        return "CameraState{type=" + type + ", error=" + error + "}";
    }
}
