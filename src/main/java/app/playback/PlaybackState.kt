/*
 * Exposes whether playback is running and the current position.
 */
package app.playback

interface PlaybackState {

    fun isPlaying(): Boolean

    fun getPosition(): Long
}
