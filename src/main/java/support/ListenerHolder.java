package support;

import java.util.ArrayList;
import java.util.List;

// A list of listeners, some of which may be null placeholders.
public final class ListenerHolder {
    /**
     * Readers must skip null entries; the list is not synchronized.
     */
    public final List<Object> listeners = new ArrayList<>();
}
