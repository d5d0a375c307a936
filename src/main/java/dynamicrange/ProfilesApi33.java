package dynamicrange;

import android.hardware.camera2.params.DynamicRangeProfiles;

// The dynamic ranges a camera reports on API 33 and up.
public final class ProfilesApi33 {
    public final DynamicRangeProfiles profiles;

    public ProfilesApi33(DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }
}
