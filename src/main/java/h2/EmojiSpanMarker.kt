package h2

/** Span marking an emoji; deleting next to it removes the whole span. */
open class EmojiSpanMarker
