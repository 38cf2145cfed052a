/*
 * Turns seek requests into a Seek playhead mode in the session store. It records where playback
 * was (active source id and current playback time) and where it should go.
 */
package app.live

import app.playback4.PlayerSource
import app.playback2.PlayerAction as PlayheadMode
import app.playback2.PlayheadPosition
import app.playback2.Tile
import player.state.PlayerAction
import player.state.SessionStore
import player.state.PlayerStore3 as SourceStateStore

internal class StoreSeekHandler(private val store: SessionStore) : SeekHandler {
    private val currentSourceId get() =
        store.sessionHolder.activeSourceId.value

    private fun getPlayerSource(s: String) = (store.createEntry(SourceStateStore::class, s) as SourceStateStore).windowInformation.value

    override fun onSeek(target: PlayerSource, time: Double, isPublic: Boolean) {

        val currentSource = currentSourceId
        // Only a seek onto the already active source whose window is live is ignored; a seek to a
        // different live source is still dispatched.
        if (currentSource == target.id && getPlayerSource(target.id)?.isLive() == true) {
            // We are live
            return
        }


        // Negative times are clamped, so -3.0 becomes 0.0; isPublic picks the Public or Internal
        // tile.
        store.dispatch(
            PlayerAction.SetPlayheadMode(
                PlayheadMode.Seek(
                        PlayheadPosition(
                            currentSource,
                            store.sessionHolder.playbackTime.value.toDouble()
                        ),
                    PlayheadPosition(
                        target.id,
                        time.coerceAtLeast(0.0)
                    ),
                    if (isPublic) Tile.Public else Tile.Internal
                )
            )
        )
    }

}
