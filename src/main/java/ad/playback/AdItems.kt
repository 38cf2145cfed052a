/*
 * Waits on a scheduled ad item's state flow until it is loaded, errored or destroyed, and returns
 * its ad break only when it did not fail. Destroying an item clears its break and marks it
 * destroyed.
 */
package ad.playback

import ads2.AdLoadState
import ads2.ScheduledAdItem
import ads2.isErrorOrDestroyed
import com.bitmovin.player.api.advertising.AdBreak
import kotlinx.coroutines.flow.first

object AdItems {
    suspend fun getSessionIfAlive(item: ScheduledAdItem): AdBreak? = getSessionIfActive(item)

    fun destroy(item: ScheduledAdItem) {
        markDestroyed(item)
    }

    private suspend fun getSessionIfActive(item: ScheduledAdItem): AdBreak? {
        val newState = isItemLoaded(item)
        val session = item.adBreak
        // A loaded item returns whatever break it holds, which may still be null.
        return if (newState.isErrorOrDestroyed) null else session
    }

    private fun markDestroyed(item: ScheduledAdItem) {
        item.adBreak = null
        item.loadState = AdLoadState.DESTROYED
    }

    // Suspends until the item is loaded or has failed, returning that state.
    private suspend fun isItemLoaded(item: ScheduledAdItem): AdLoadState {
        return item.itemStateFlow().first {
            it.isErrorOrDestroyed || it == AdLoadState.LOADED
        }
    }
}
