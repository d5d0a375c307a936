package cameracore;

import java.util.LinkedHashMap;
import java.util.Map;

// Read-only use case options.
public class OptionsBundle {
    // An option's key.
    public static final class Option {
        /**
         * Option defines no equals, so lookups need the same Option instance, not just an equal
         * id.
         */
        public final String id;

        public Option(String id) {
            this.id = id;
        }
    }

    final Map<Option, Object> options;

    OptionsBundle(Map<Option, Object> options) {
        this.options = options;
    }

    public static OptionsBundle from(MutableOptions options) {
        // The map is copied, so later inserts into the mutable options do not show here; insertion
        // order is kept.
        return new OptionsBundle(new LinkedHashMap<>(options.options));
    }

    // A missing option throws IllegalArgumentException; an option set to null returns null.
    public Object retrieveOption(Option option) {
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option.id);
        }
        return options.get(option);
    }
}
