package app.live

/** A point in media time, counted in ticks. */
typealias Ticks = Long

/** A span of media time, in seconds. */
typealias Seconds = Double
