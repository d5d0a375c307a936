package config;

import cameracore.SessionSetup;

// A small repeating stream kept running so the camera's metering works while no use case streams.
public final class RepeatingSession {
    public final SessionSetup setup;

    /**
     * Holds the setup as given; nothing is started here.
     */
    public RepeatingSession(SessionSetup setup) {
        this.setup = setup;
    }
}
