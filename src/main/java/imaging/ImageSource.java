package imaging;

import android.view.Surface;

import java.util.concurrent.Executor;

import camera.ImageFrame;

// A producer of images (an ImageReader or a wrapper of one).
public interface ImageSource {
    int getMaxImages();

    ImageFrame acquireLatestImage();

    ImageFrame acquireNextImage();

    int getImageFormat();

    int getWidth();

    int getHeight();

    Surface getSurface();

    void setImageListener(ImageListener listener, Executor executor);

    void clearListener();

    void close();
}
