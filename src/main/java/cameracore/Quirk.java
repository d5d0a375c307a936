package cameracore;

// A known misbehaviour of a device or camera that the pipeline works around.
public interface Quirk {
}
