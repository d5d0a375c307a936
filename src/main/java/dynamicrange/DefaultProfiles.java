/*
 * Answers for a camera with no dynamic-range profiles: only the standard 8-bit range ColorRange(1,
 * 8) is supported, and its constraint set holds only itself. Any other requested range throws
 * IllegalArgumentException.
 */
package dynamicrange;

import java.util.Collections;
import java.util.Set;

import app.holder.TaggedHolder;
import camera.ColorRange;
import cameracompat.RangeConstraints;

// Dynamic ranges of a camera that reports none: standard range only.
public final class DefaultProfiles implements RangeConstraints {
    public static final TaggedHolder INSTANCE = new TaggedHolder(new DefaultProfiles(), 5);

    private DefaultProfiles() {
    }

    @Override
    public Set<ColorRange> getConstraints(ColorRange range) {
        ColorRange sdr = new ColorRange(1, 8);
        if (!sdr.equals(range)) throw new IllegalArgumentException("DynamicRange is not supported: " + range);
        return Collections.singleton(sdr);
    }
}
