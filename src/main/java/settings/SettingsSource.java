package settings;

/** A source of settings that a TaggedHolder of kind 9 holds; no member of it is called. */
public interface SettingsSource {
}
