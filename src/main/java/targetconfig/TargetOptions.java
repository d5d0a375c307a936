package targetconfig;

import cameracore.OptionsBundle;

// Options naming what a use case configuration is for.
public final class TargetOptions {
    /**
     * Options are looked up by these id strings, so the text must stay as it is.
     */
    public static final OptionsBundle.Option TARGET_CLASS = new OptionsBundle.Option("camerax.core.target.class");
    public static final OptionsBundle.Option TARGET_NAME = new OptionsBundle.Option("camerax.core.target.name");

    private TargetOptions() {
    }
}
