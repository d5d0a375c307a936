package resolver

/** The default Java resolver settings, held by the type enhancement role of TaggedHolder. */
object DefaultSettings
