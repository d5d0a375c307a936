/*
 * Options kept in insertion order. OptionsBundle.from copies them into a separate read-only
 * bundle.
 */
package cameracore;

import java.util.LinkedHashMap;

// Use case options that can still be set.
public final class MutableOptions extends OptionsBundle implements MutableConfig {
    private MutableOptions() {
        super(new LinkedHashMap<>());
    }

    public static MutableOptions create() {
        return new MutableOptions();
    }

    public void insertOption(Option option, Object value) {
        // Putting an option again replaces its value. Option keys compare by identity.
        options.put(option, value);
    }
}
