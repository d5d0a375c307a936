package app.camera;

/** A stored preference: a key and its long value (which may be null). */
public final class Preference {
    public final String key;
    /**
     * This is a Long, not a long, so an absent value can be stored as NULL.
     */
    public final Long value;

    public Preference(String key, Long value) {
        this.key = key;
        this.value = value;
    }
}
