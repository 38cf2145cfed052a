package app.playback4

/** The hand-over between local and cast playback (RemotePlaybackController), as PlayerImpl releases it. */
internal interface RemoteSession {
    fun detachListeners()
}
