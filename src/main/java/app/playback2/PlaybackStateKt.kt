/*
 * Treats a playback state as active when it is Play, Playing or Stalled.
 */
package app.playback2

val PlaybackState.isActive: Boolean
    get() = this in listOf(
        PlaybackState.Play,
        PlaybackState.Playing,
        PlaybackState.Stalled
    )
