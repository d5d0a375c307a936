package cameracore;

// The finished configuration of an image analysis use case.
public final class AnalysisConfig {
    public final OptionsBundle options;

    /**
     * Holds the bundle as given, without copying it.
     */
    public AnalysisConfig(OptionsBundle options) {
        this.options = options;
    }
}
