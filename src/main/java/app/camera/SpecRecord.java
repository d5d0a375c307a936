package app.camera;

import androidx.work.Constraints;

// A stored work spec: its id, the worker class it runs and the constraints it waits for.
public final class SpecRecord {
    public final String id;
    public final String workerClassName;
    public final Constraints constraints;

    /**
     * Nothing is checked here, so any field may be null.
     */
    public SpecRecord(String id, String workerClassName, Constraints constraints) {
        this.id = id;
        this.workerClassName = workerClassName;
        this.constraints = constraints;
    }
}
