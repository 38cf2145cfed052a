/*
 * Wraps a `Session` and listens for player state through `PlaybackListener` callbacks.
 */
package app.playback

import adapter.Session
import app.payload.PlayerStateListener

interface SessionHandle :
    PlayerStateListener<PlaybackListener> {

    fun isActive(): Boolean?

    fun getSession(): Session

    fun release()
}
