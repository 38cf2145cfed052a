/*
 * Keeps a sorted list of scheduled ad items and decides, on each player event, which items to
 * preload, which to hand to playback and which to drop. Scheduling, player events and cancel all
 * go through refreshSchedule, which reads the cast state, the duration and the playback state at
 * that moment. While a remote connection is up, it only discards due items, and only if the config
 * asks for it. Otherwise it re-sorts when the duration changes, preloads through the loader and,
 * on a seek-like refresh, passes due items to the ad player. The listeners registered in init must
 * be removed through release, which also cancels the coroutine scope.
 */
package ads2

import android.view.ViewGroup
import app.events.EventEmitter3
import app.live.LatencyController
import app.playback2.isActive
import app.scope.ScopeFactory
import connection.isConnectedOrConnecting
import com.bitmovin.player.api.event.on
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import player.state.SessionStore

internal class AdScheduler(
  private val store: SessionStore,
  private val eventEmitter: EventEmitter3,
  scopeProvider: ScopeFactory,
  private val playerConfig: PlayerConfig,
  private val timeService: LatencyController,
  private val adLoader: AdPresenter,
  private val adPlayer: AdPlaybackController,
  adContainer: ViewGroup?,
) : AdScheduler2, AdViewHolder {
  /**
   * Ordering used for adItems; its offset is set to the content duration, and syncPlayhead
   * re-sorts the list whenever that duration changes.
   */
  private val progressTracker = AdOffsetComparator(timeService.duration)
  private val scope = scopeProvider.createScope()
  /**
   * Running total of scheduled items, reported in each AdScheduled event; clearSchedule does not
   * reset it.
   */
  private var adCount = 0
  /**
   * True while a handed-over ad is pending or, after a non-seek refresh, while any remaining item
   * is due at the current playback time.
   */
  private var adActive = false

  /**
   * Always replaced with a new list rather than changed in place, so each loop over it keeps
   * walking the list it started with.
   */
  private var adItems: List<ScheduledAdItem> = emptyList()
  private var adContainer: ViewGroup? = adContainer

  /**
   * Drops an item from the schedule once it reports a load error; every other state is ignored
   * here.
   */
  private val statusListener = AdLoadStateListener { item, status ->
    when (status) {
      AdLoadState.ERROR -> removeItem(item)
      else -> {}
    }
  }

  init {
    eventEmitter.on(::onTimeChanged)
    eventEmitter.on(::onPlaybackFinished)
    eventEmitter.on(::onPlay)
    eventEmitter.on(::onRenderFirstFrame)
    eventEmitter.on(::onPlaylistTransition)
  }

  override fun scheduleAd(item: ScheduledAdItem) = addItem(item)

  override fun isScheduled() = adActive
  override fun addToContainer(container: ViewGroup) {
    adContainer = container
  }

  /**
   * Re-evaluates at the current playback time as if after a seek, so any due item is loaded and
   * handed to the ad player.
   */
  override fun cancel() {
    val time = store.sessionHolder.playbackTime.value
    refreshSchedule(time, seeked = true, loadItems = true)
  }

  /**
   * Removes all event listeners, cancels the scope and clears the schedule.
   */
  override fun release() {
    eventEmitter.off(::onTimeChanged)
    eventEmitter.off(::onPlaybackFinished)
    eventEmitter.off(::onPlay)
    eventEmitter.off(::onRenderFirstFrame)
    eventEmitter.off(::onPlaylistTransition)
    scope.cancel()
    clearSchedule()
  }

  /**
   * Also runs on playlist transitions, so a new playlist item starts with no scheduled ads carried
   * over, and the Info event lets listeners see the reset.
   */
  fun clearSchedule() {
    adItems = emptyList()
    adLoader.start()
    adActive = false
    eventEmitter.emit(PlayerEvent.Info("Cleared ad schedule"))
  }

  private fun onPlay(it: PlayerEvent.Play) {
    refreshSchedule(position = it.time, seeked = true, loadItems = true)
  }

  /**
   * Uses the full duration as the position, so items due by the end of the content are loaded and
   * played.
   */
  private fun onPlaybackFinished(it: PlayerEvent.PlaybackFinished) {
    refreshSchedule(position = timeService.duration, seeked = true, loadItems = true)
  }

  private fun onPlaylistTransition(it: PlayerEvent.PlaylistTransition) {
    clearSchedule()
  }

  /**
   * Treats the first frame as a seek only when playback is active; otherwise adActive is only
   * recomputed and nothing is played.
   */
  private fun onRenderFirstFrame(it: PlayerEvent.RenderFirstFrame) {
    refreshSchedule(
      position = store.sessionHolder.playbackTime.value,
      seeked = (store.sessionHolder.playback.value.isActive),
      loadItems = true,
    )
  }

  private fun onTimeChanged(it: PlayerEvent.TimeChanged) {
    // Runs in the scheduler's scope, so refreshes that have not started yet are cancelled along
    // with it on release.
    scope.launch {
      val time = it.time
      refreshSchedule(
        position = time,
        seeked = true,
        loadItems = true,
      )
    }
  }

  private fun refreshSchedule(
    position: Double,
    seeked: Boolean,
    loadItems: Boolean,
  ) {
    // A duration of -1 is treated as unknown
    val videoDuration = timeService.duration.takeIf { it != -1.0 }

    // Example: with a duration of -1, videoDuration is null, so syncPlayhead is skipped and the
    // timing checks receive null.
    if (store.sessionState.remoteConnection.value.isConnectedOrConnecting()) {
      // Without the discard flag, items are left untouched while casting and are neither loaded
      // nor played.
      if (playerConfig.tweaksConfig.discardAdsWhileCasting) {
        discardDueItems(position, videoDuration)
      }
    } else {
      videoDuration?.let { syncPlayhead(it) }
      if (loadItems) {
        loadDueItems(position, videoDuration)
      }
      // adActive is cleared first, so it ends up true only if playDueItems hands over at least one
      // item.
      if (seeked) {
        adActive = false
        playDueItems(position, videoDuration)
      } else {
        // Without a seek nothing is played; the flag only reports whether any item is due now.
        adActive = adItems.any {
          AdTimingUtils.isAdDue(it, store.sessionHolder.playbackTime.value, timeService.duration)
        }
      }
    }
  }

  private fun syncPlayhead(duration: Double) {
    // Skipping an unchanged duration avoids re-sorting on every time update.
    if (duration != progressTracker.offset) {
      advanceProgress(duration)
    }
  }

  private fun loadDueItems(position: Double, videoDuration: Double?) {
    // Only items still in NOT_LOADED whose preload point has been reached are passed to the
    // loader.
    adItems.forEach { item ->
      if (item.state == AdLoadState.NOT_LOADED && AdTimingUtils.isPreloadDue(
          item,
          position,
          videoDuration,
        )
      ) {
        adLoader.setAd(item)
      }
    }
  }

  /**
   * Progressive and Bitmovin items can play wherever they are; any other type must also be
   * attached to the current adContainer.
   */
  private fun isDueForPlayback(item: ScheduledAdItem, position: Double, duration: Double?) =
    AdTimingUtils.isAdDue(item, position, duration) && (
      item.type == AdSystem2.Progressive ||
        item.type == AdSystem2.Bitmovin || item.isAttachedTo(adContainer)
      )

  /**
   * Updates the comparator offset and re-sorts the scheduled items with it.
   */
  private fun advanceProgress(duration: Double) {
    progressTracker.offset = duration
    adItems = adItems.sortedWith(progressTracker)
  }

  private fun discardDueItems(position: Double, duration: Double?) {
    // The loop walks the list as it was on entry, so removing items by reassignment does not skip
    // any.
    adItems.forEach { item ->
      if (AdTimingUtils.isAdDue(item, position, duration)) {
        item.removeListener(statusListener)
        item.setState(AdLoadState.DESTROYED)
        adItems = adItems.minus(item)
      }
    }
  }

  private fun addItem(item: ScheduledAdItem) {
    item.addListener(statusListener)
    // Sorting on each insert keeps the list ordered without a separate pass.
    adItems = adItems.plus(item).sortedWith(progressTracker)
    // The pre-increment makes the first event carry 1.
    eventEmitter.emit(PlayerEvent.AdScheduled(++adCount))
    // Outside casting, preloading and playing happen right away only when playback is active;
    // otherwise only adActive is updated.
    refreshSchedule(
      store.sessionHolder.playbackTime.value,
      seeked = store.sessionHolder.playback.value.isActive,
      loadItems = store.sessionHolder.playback.value.isActive,
    )
  }

  private fun playDueItems(position: Double, duration: Double?) {
    // A due item leaves the schedule and loses its listener before loadAd, so a later error from
    // it no longer reaches removeItem.
    adItems.forEach { item ->
      if (isDueForPlayback(item, position, duration)) {
        item.removeListener(statusListener)
        adItems = adItems.minus(item)
        // An item handed over keeps the ad active until the content plays again.
        adActive = true
        adPlayer.loadAd(item)
      }
    }
  }

  private fun removeItem(item: ScheduledAdItem) {
    item.removeListener(statusListener)
    adItems = adItems.minus(item)
  }
}
