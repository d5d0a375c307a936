package cameracore;

// A use case configuration still being built.
public interface MutableConfig {
}
