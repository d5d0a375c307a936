package app.logging;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/** Base of certificate chain cleaners: turns a peer's raw chain into a chain ending at a trusted root. */
public abstract class AppLogger {
    /**
     * Throws SSLPeerUnverifiedException when no chain to a trusted root can be built.
     */
    public abstract List clean(String hostname, List chain) throws SSLPeerUnverifiedException;
}
