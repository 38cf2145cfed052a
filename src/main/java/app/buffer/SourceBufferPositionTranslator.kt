/*
 * Contract that turns a source's loader state plus the player's PeriodInfo window into
 * buffered-range positions in seconds.
 */
package app.buffer

/** Reads a source's video (primary) and audio (secondary) buffered range bounds in seconds; null when unknown. */
interface SourceBufferPositionTranslator {
    /**
     * The PeriodInfo supplies the window that positions are placed in.
     */
    fun getForwardBufferTime(activeSourceId: String, exoPlayerInfo: PeriodInfo): Double?

    fun getBufferedPosition(activeSourceId: String, exoPlayerInfo: PeriodInfo): Double?

    fun getSeekableStart(activeSourceId: String, exoPlayerInfo: PeriodInfo): Double?

    fun getBufferedDuration(activeSourceId: String, exoPlayerInfo: PeriodInfo): Double?
}
