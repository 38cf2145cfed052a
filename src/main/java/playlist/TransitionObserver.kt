/*
 * Implementations are also CastDisposable, so one object both receives transitions and can be
 * released.
 */
package playlist

import app.playback4.PlayerSource
import lifecycle.CastDisposable

/** Hears of the playlist moving from one source to the next (null where there is none). */
internal interface TransitionObserver : CastDisposable {
    fun onSourceTransition(old: PlayerSource?, next: PlayerSource?)
}
