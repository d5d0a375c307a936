package camera;

// The image analysis use case; its options are built by TaggedHolder (kind 7), which names this class as their target.
public final class AnalysisUseCase {
    public final cameracore.AnalysisConfig config;

    public AnalysisUseCase(cameracore.AnalysisConfig config) {
        // The config is held as given; options are read through config.options.
        this.config = config;
    }
}
