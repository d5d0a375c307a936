package app.misc;

import characteristics.CaptureRequestSource;

// The exposure compensation index of one camera, guarded by lock.
public final class ExposureCompensationState {
    /**
     * Callers synchronize on this before touching index; the class itself takes no lock.
     */
    public final Object lock = new Object();
    public final CaptureRequestSource characteristics;
    public int index;

    public ExposureCompensationState(CaptureRequestSource characteristics) {
        this.characteristics = characteristics;
    }
}
