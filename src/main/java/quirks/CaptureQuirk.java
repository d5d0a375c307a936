package quirks;

import cameracore.Quirk;

// A capture quirk that carries the value the workaround needs.
public final class CaptureQuirk implements Quirk {
    public final Object value;

    public CaptureQuirk(Object value) {
        // Kept exactly as given; this class places no rule on value.
        this.value = value;
    }
}
