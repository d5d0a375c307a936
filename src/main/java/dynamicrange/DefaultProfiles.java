package dynamicrange;

import app.holder.TaggedHolder;

// Dynamic ranges of a camera that reports none: standard range only.
public final class DefaultProfiles {
    public static final TaggedHolder INSTANCE = new TaggedHolder(new DefaultProfiles(), 5);

    private DefaultProfiles() {
    }
}
