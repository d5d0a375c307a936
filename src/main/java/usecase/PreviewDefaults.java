package usecase;

// Default settings of the preview use case (none are read yet).
public final class PreviewDefaults {
}
