package appupdate;

// How an update flow is asked for: type 0 flexible, 1 immediate.
public final class UpdateOptions {
    public final int appUpdateType;
    public final boolean allowAssetPackDeletion;

    /**
     * Values other than 0 and 1 are not rejected; UpdateInfo treats them as flexible.
     */
    public UpdateOptions(int appUpdateType, boolean allowAssetPackDeletion) {
        this.appUpdateType = appUpdateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }
}
