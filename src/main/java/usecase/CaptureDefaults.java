package usecase;

// Default settings of the still-capture use case (none are read yet).
public final class CaptureDefaults {
}
