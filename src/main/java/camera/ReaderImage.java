/*
 * Forwards the ImageFrame calls directly to the wrapped Image, which supplies the size and format.
 */
package camera;

import android.media.Image;

// An ImageFrame over an Image taken from an ImageReader.
public final class ReaderImage implements ImageFrame {
    public final Image image;

    public ReaderImage(Image image) {
        this.image = image;
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public int getFormat() {
        return image.getFormat();
    }

    @Override
    public void close() {
        // Closing releases the Image, so its reader can reuse the buffer.
        image.close();
    }
}
