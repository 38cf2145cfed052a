package app.playback4

import app.player.PlaybackApi

/** The cast device's player as PlayerImpl drives it (CastPlayer): the playback API and its cast controls. */
internal interface RemotePlayer : PlaybackApi {
    fun release()

    fun setPlaybackSpeed(playbackSpeed: Float)

    fun setMaxVideoBitrate(maxVideoBitrate: Int)

    fun stopCastSession()
}
