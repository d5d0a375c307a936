package dynamicrange;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.HashSet;
import java.util.Set;

import camera.ColorRange;
import cameracompat.RangeConstraints;

// The dynamic ranges a camera reports on API 33 and up.
public final class ProfilesApi33 implements RangeConstraints {
    public final DynamicRangeProfiles profiles;

    public ProfilesApi33(DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }

    // A profile as a dynamic range: STANDARD is 8-bit SDR, HLG10, HDR10 and HDR10_PLUS are 10-bit, Dolby Vision 10-bit up to 8B_HDR_REF.
    static ColorRange rangeOf(long profile) {
        if (profile == DynamicRangeProfiles.STANDARD) return new ColorRange(1, 8);
        // Relies on the profile constants rising in order: everything below
        // DOLBY_VISION_10B_HDR_REF is HLG10 (3), HDR10 (4) or otherwise 5, all 10-bit.
        if (profile < DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF) return new ColorRange(profile == DynamicRangeProfiles.HLG10 ? 3 : profile == DynamicRangeProfiles.HDR10 ? 4 : 5, 10);
        return new ColorRange(6, profile < DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF ? 10 : 8);
    }

    @Override
    public Set<ColorRange> getConstraints(ColorRange range) {
        // Several Dolby Vision profiles map to the same range, so the constraints of the first
        // matching profile are the ones returned.
        for (long profile : profiles.getSupportedProfiles()) {
            if (!rangeOf(profile).equals(range)) continue;
            Set<ColorRange> ranges = new HashSet<>();
            // Constraints that map to the same range collapse into one entry of the set.
            for (long constraint : profiles.getProfileCaptureRequestConstraints(profile)) ranges.add(rangeOf(constraint));
            return ranges;
        }
        // Also reached when the camera reports no profiles at all.
        throw new IllegalArgumentException("DynamicRange is not supported: " + range);
    }
}
