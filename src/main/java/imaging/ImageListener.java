package imaging;

// Told when an image source has an image ready.
public interface ImageListener {
    void onImageAvailable(ImageSource source);
}
