package app.live

/** The last known duration of a source in seconds (-1 when unknown), and whether it was live. */
internal data class ScteMessageSurrogate(val duration: Double, val live: Boolean)
