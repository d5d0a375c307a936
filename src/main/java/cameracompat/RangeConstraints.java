package cameracompat;

import java.util.Set;

import camera.ColorRange;

// Which dynamic ranges a camera can stream together with a given one; empty means no limit.
public interface RangeConstraints {
    /**
     * Callers can look up ranges in the set because ColorRange compares by value.
     */
    Set<ColorRange> getConstraints(ColorRange range);
}
