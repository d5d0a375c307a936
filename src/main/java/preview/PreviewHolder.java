package preview;

// The preview view's surface provider side: knows the view it serves.
public final class PreviewHolder {
    public final PreviewView previewView;

    public PreviewHolder(PreviewView previewView) {
        // The view is final and fixed for this holder's lifetime.
        this.previewView = previewView;
    }
}
