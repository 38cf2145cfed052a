/*
 * Derives the seconds-based offset, duration and start that a buffer read needs from the player's
 * microsecond window values.
 */
package app.buffer

/**
 * The player's window for one buffer read: whether the source spans several periods, its durations,
 * and whether it is a live DASH period, whose loader positions count from the period's start.
 */
data class PeriodInfo(
    val isMultiPeriod: Boolean,
    val playerDuration: Long,
    val windowDuration: Long,
    val firstPeriodStaticDurationUs: Long,
    val isDashContentPeriod: Boolean,
) {
    /** Multi-period sources have no separate per-track levels: no forward level, the end is the source's. */
    val hasEnded: Boolean get() = isMultiPeriod

    /**
     * Mirrors isDashContentPeriod; offsetSeconds is computed regardless of it.
     */
    val hasTimeOffset: Boolean get() = isDashContentPeriod

    /** A period position p lies at p - firstPeriodDuration + windowDuration in the window. */
    val offsetSeconds: Double get() = -firstPeriodStaticDurationUs / 1_000_000.0

    /**
     * A 30_000_000 first period gives offsetSeconds -30.0, and a 120_000_000 window gives
     * durationSeconds 120.0.
     */
    val durationSeconds: Double get() = windowDuration / 1_000_000.0

    val startSeconds: Double get() = 0.0
}
