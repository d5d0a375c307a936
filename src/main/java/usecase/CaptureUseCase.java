package usecase;

// The still-capture use case.
public final class CaptureUseCase {
    public static final CaptureDefaults DEFAULT_CONFIG = new CaptureDefaults();

    private CaptureUseCase() {
    }
}
