package app.misc;

// What a capture result must show before a capture may go on.
public interface CaptureModeSpec {
}
