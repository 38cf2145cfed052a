package app.trackselection

/** The player's track selector, as the per-source quality and audio processors drive it. */
interface TrackSelector {
    /** The selected video quality changed: the selection is made again. */
    fun onVideoQualityChanged()

    /** The preferred audio track or quality changed: the selection is made again. */
    fun reevaluateSelection()

    /** The selected subtitle track changed: the selection starts over. */
    fun reset()
}
