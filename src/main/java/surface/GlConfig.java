package surface;

import camera.ColorRange;

// What a GL renderer is set up for: the dynamic range it draws.
public final class GlConfig {
    public final ColorRange dynamicRange;

    /**
     * dynamicRange is stored as given; null is not rejected here.
     */
    public GlConfig(ColorRange dynamicRange) {
        this.dynamicRange = dynamicRange;
    }
}
