package quirks;

import cameracore.Quirk;

// A quirk of the device as a whole rather than of one camera.
public class DeviceQuirk implements Quirk {
}
