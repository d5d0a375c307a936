package update;

// Told of each install status change of a running update.
public interface InstallListener {
    /**
     * May be called several times per update, once for each status change.
     */
    void onStateUpdate(int installStatus);
}
