package app.live

/** A point in media time, counted in ticks. */
typealias Ticks = Long
