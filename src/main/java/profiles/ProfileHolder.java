package profiles;

// The camera's dynamic range profiles; constraintsSource answers which ranges combine (a RangeConstraints).
public final class ProfileHolder {
    public final Object constraintsSource;

    /**
     * constraintsSource is untyped, so users must cast it themselves.
     */
    public ProfileHolder(Object constraintsSource) {
        this.constraintsSource = constraintsSource;
    }
}
