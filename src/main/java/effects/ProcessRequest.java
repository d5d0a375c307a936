package effects;

import camera.ImageFrame;

// An image to run through an effect's processor.
public final class ProcessRequest {
    public final ImageFrame image;

    /**
     * The frame is stored as passed, with no null check.
     */
    public ProcessRequest(ImageFrame image) {
        this.image = image;
    }
}
