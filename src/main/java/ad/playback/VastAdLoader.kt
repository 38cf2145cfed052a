/*
 * Loads a VAST ad for a scheduled ad item on a coroutine scope and writes the outcome back onto
 * that item. setAd launches loadScheduledItem, which first installs an empty placeholder break in
 * LOADING state and dispatches a manifest-load event. fetchAdSource then asks the VAST client for
 * the chosen source's tag and maps the tracking results into a BitmovinAdBreak. On success the
 * item gets that break, LOADED state and a loaded event with the elapsed time; on failure only the
 * listener hears of it. release cancels the shared scope, which stops loads still running on it.
 */
package ad.playback

import com.bitmovin.player.api.advertising.AdSource
import ads.model.DefaultAdBreak
import ads.model.LinearAdInfo
import ads2.AdLoadState
import ads2.AdPresenter
import ads2.AdRequestListener
import ads2.ScheduledAdItem
import app.events.EventEmitter3
import app.live.LatencyController
import app.scope.ScopeFactory
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.vast.VastClient
import app.vast.VastResponse
import vast.LinearErrorType
import app.vast.LoadFailure
import app.vast.LoadResult
import app.vast.LoadSuccess
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration

internal class VastAdLoader(
    private val vastClient: VastClient,
    private val vastResponseMapper: AdSourceResolver,
    private val scopeProvider: ScopeFactory,
    private val timeService: LatencyController,
    private val eventEmitter: EventEmitter3,
    private val macroProvider: MacroExpander,
) : AdPresenter {

    /**
     * Only one listener is kept; addListener replaces any earlier one, and with none set, load
     * failures go unreported.
     */
    private var listener: AdRequestListener? = null
    private val scope = scopeProvider.createMainScope()

    override fun start() {
        // no-op
    }

    override fun addListener(listener: AdRequestListener) {
        this.listener = listener
    }

    override fun release() {
        scope.cancel()
    }

    /**
     * Each call starts its own load; nothing here cancels an earlier load for the same item.
     */
    override fun setAd(scheduledAdItem: ScheduledAdItem) {
        scope.launch { loadScheduledItem(scheduledAdItem) }
    }

    private suspend fun loadScheduledItem(scheduledAdItem: ScheduledAdItem) {
        // A monotonic mark keeps the reported load time unaffected by wall-clock changes.
        val start = TimeSource.Monotonic.markNow()

        val placeholderAd = createPlaceholderAd(scheduledAdItem)
        // set to loading state and set temp ad break which will be used for tracking and replaced by vast response
        scheduledAdItem.state = AdLoadState.LOADING
        // The placeholder is set before fetching so that tracking has a break to refer to until
        // the VAST response replaces it.
        scheduledAdItem.setAdBreak(placeholderAd)
        scheduledAdItem.notifyAdBreakChanged(placeholderAd)

        // notify loading started
        AdEventDispatcher.dispatchAdManifestLoad(eventEmitter, placeholderAd)

        // load vast ad
        val adSource = scheduledAdItem.adItem.sources[scheduledAdItem.sourceIndex]
        // sourceIndex picks which of the item's sources is loaded; an index outside the sources
        // list throws.
        val loadResult = fetchAdSource(adSource, scheduledAdItem)

        when (loadResult) {
            is LoadSuccess -> {
                val loadedAdBreak = loadResult.value
                scheduledAdItem.setAdBreak(loadedAdBreak)
                scheduledAdItem.notifyAdBreakChanged(loadedAdBreak)

                scheduledAdItem.state = AdLoadState.LOADED

                // The elapsed time covers placeholder setup, event dispatch, the fetch and the
                // mapping, not just the network request.
                AdEventDispatcher.dispatchAdManifestLoaded(
                    eventEmitter,
                    loadedAdBreak,
                    start.elapsedNow().inWholeMilliseconds,
                )
            }

            is LoadFailure -> {
                loadResult.error.toString()

                listener?.let {
                    // The state is not changed on failure, so the item stays LOADING with the
                    // placeholder break.
                    reportLoadError(it, scheduledAdItem, loadResult.error.linearErrorType)
                }
            }
        }
    }

    private suspend fun fetchAdSource(
        adSource: AdSource,
        scheduledAdItem: ScheduledAdItem,
    ): LoadResult<BitmovinAdBreak> {
        // The VAST request and mapping run on the dispatcher from the scope provider, while the
        // caller resumes on its own scope.
        val mainScope = scopeProvider.getScopeProvider().getDispatcher()

        val loaded = withContext(mainScope) {
            val tag = adSource.tag
            // vastLoadTimeout is read as whole seconds, so a value of 8 gives an eight-second
            // limit.
            val timeout = adSource.vastLoadTimeout.toDuration(DurationUnit.SECONDS)
            vastClient.load(tag, timeout)
        }

        return when (loaded) {
            is LoadSuccess -> {
                val vastResponse = loaded.value
                // Each tracking result becomes one ad in the break, in the same order.
                val impressions = vastResponse.trackingResults.map {
                    vastResponseMapper.map(it)
                }

                // The wrapper is not fetched now; the break holds a resolver that fetches it only
                // when asked.
                val wrapperSource = WrapperResolver(vastResponse)

                val adBreak = scheduledAdItem.adBreak
                val id: String
                val scheduleTime: Double
                val replaceContentDuration: Double?

                if (adBreak is DefaultAdBreak) {
                    id = adBreak.id
                    scheduleTime = adBreak.scheduleTime
                    replaceContentDuration = adBreak.replaceContentDuration
                } else {
                    id = UUID.randomUUID().toString()
                    // Without a DefaultAdBreak, the schedule time is derived from the item's
                    // convertTime applied to the current duration.
                    scheduleTime =
                        scheduledAdItem.convertTime(
                            timeService.getDuration(),
                        )
                    replaceContentDuration =
                        scheduledAdItem.adItem.replaceContentDuration
                }

                val ad = BitmovinAdBreak(
                    id = id,
                    scheduleTime = scheduleTime,
                    replaceContentDuration = replaceContentDuration,
                    ads = impressions,
                    adBuffet = wrapperSource,
                )

                val success = LoadSuccess(ad)

                success
            }

            is LoadFailure -> loaded
        }
    }

    /**
     * The error's code and message are passed on, with null as the last argument.
     */
    private fun reportLoadError(listener: AdRequestListener, scheduledAdItem: ScheduledAdItem, error: LinearErrorType) {
        listener.onAdRequested(scheduledAdItem, error.code, error.message, null)
    }

    /**
     * Builds an empty break with a fresh random id each call, timed like a newly derived break.
     */
    private fun createPlaceholderAd(scheduledAdItem: ScheduledAdItem): DefaultAdBreak {
        val id = UUID.randomUUID().toString()
        val scheduleTime =
            scheduledAdItem.convertTime(
                timeService.getDuration(),
            )

        return DefaultAdBreak(
            id = id,
            scheduleTime = scheduleTime,
            ads = emptyList(),
            replaceContentDuration = scheduledAdItem.adItem.replaceContentDuration,
        )
    }

    private inner class WrapperResolver(
        private val response: VastResponse,
    ) : AdBuffetFallback {
        /**
         * Each call fetches the tracker again; a null fetch result gives null, meaning no fallback
         * ad.
         */
        override suspend fun resolveWrapper(): LinearAdInfo? {
            val mainScope = scopeProvider.getScopeProvider().getDispatcher()
            val tracking = withContext(mainScope) {
                response.trackerSource.fetch()
            }

            return tracking?.let { vastResponseMapper.map(it) }
        }
    }
}
