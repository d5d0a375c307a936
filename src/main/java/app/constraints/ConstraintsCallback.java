package app.constraints;

import java.util.List;

// Told which tracked work specs have all, or not all, of their constraints met.
public interface ConstraintsCallback {
    /**
     * ConstraintsTracker calls each method only with a non-empty list.
     */
    void onAllConstraintsMet(List<String> workSpecIds);

    void onAllConstraintsNotMet(List<String> workSpecIds);
}
