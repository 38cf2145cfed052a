/*
 * Contract through which the player checks cast availability and state and opens or closes a cast
 * session.
 */
package app.cast

/**
 * The player's cast controls: whether a device can be chosen, whether a session is on, and the
 * device chooser for starting and stopping.
 */
interface CastPlaybackControl {
    val isCastAvailable: Boolean
    val isCasting: Boolean
    val isCastActive: Boolean

    fun castVideo()

    fun castStop()
}
