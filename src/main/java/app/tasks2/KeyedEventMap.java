package app.tasks2;

import java.util.HashMap;

// The output edges of a processing node, keyed by their output settings.
public final class KeyedEventMap extends HashMap<Object, KeyedEvent> {
}
