package cameracore;

// Builds a use case's configuration.
public interface ConfigBuilder {
    /**
     * Returns Object, so callers must cast to the config type they expect.
     */
    Object getUseCaseConfig();

    MutableConfig getMutableConfig();
}
