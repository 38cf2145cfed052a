/*
 * Supplies thumbnails for one source from three origins: a URL in the source config's thumbnail
 * track, image-stream tags in an HLS multivariant playlist, or, when no configured track is loaded
 * and the timeline carries an ad playback state for the source, a per-call lookup through
 * dashThumbnailTranslator. The loading-state collector and every timeline change start loads, and
 * parsed tracks land in thumbnailTimelineStore, which getThumbnail queries with the device
 * resolution. A loaded configured track switches off the manifest path for good. Each new load
 * cancels the previous job and empties the store. dispose detaches the listener, cancels the scope
 * and empties the store.
 */
package app.thumbnail

import app.dash.UrlSelector as DashBaseUrlStrategy
import app.playback3.PlayerController
import app.playback3.findPeriodIndexAtPosition
import app.playback3.findWindowOrNull
import app.playback3.getAdPlaybackStateForSource
import app.playback4.PlaylistSources
import app.errors.SourceDeficiencyService as DeficiencyService
import app.events.EventEmitter4 as EventEmitter
import app.hls.DisplaySizeSource as DeviceInformationProvider
import app.hls.HlsTagParser
import app.playlist.HlsThumbnailLoader
import app.playlist.ImageStreamParser
import app.playlist.ImageTrackResult
import app.scope.ScopeFactory
import thumbnail.ThumbnailTrackSource as WebVttThumbnailTrackParser
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.Timeline
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.source.LoadingState
import dash.thumbnail.DashThumbnailLoader
import dash.thumbnail.ThumbnailResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import player.state.ExtendedStateStore
import player.state.collectLoadingState
import com.bitmovin.media3.exoplayer.hls.HlsManifest

internal class SourceThumbnailProvider(
    private val sourceId: String,
    scopeProvider: ScopeFactory,
    private val store: ExtendedStateStore,
    private val eventEmitter: EventEmitter,
    private val sourceProvider: PlaylistSources,
    private val playerConfig: PlayerConfig,
    private val exoPlayer: PlayerController,
    private val deviceInformationProvider: DeviceInformationProvider,
    private val deficiencyService: DeficiencyService,
    private val thumbnailTimelineStore: ThumbnailStore,
    private val webVttThumbnailTrackParser: WebVttThumbnailTrackParser,
    private val impThumbnailParser: HlsThumbnailLoader,
    private val dashThumbnailTranslator: DashThumbnailLoader,
    private val hlsManifestParser: HlsTagParser,
    private val dashBaseUrlRetrievalStrategy: DashBaseUrlStrategy
) : ThumbnailSource {

    /**
     * Cancelled and replaced on each loadThumbnails call.
     */
    private var loadJob: Job? = null
    /**
     * Last HLS manifest seen for this source's window, or null; refreshTrack compares against it
     * so an unchanged manifest is not parsed twice.
     */
    private var currentTrack: HlsManifest? = null
    /**
     * Set once a configured URL is handed to loadThumbnails and not reset in this class; after
     * that, refreshTrack returns early and getThumbnail skips the ad-state path.
     */
    private var hasConfiguredTrack: Boolean = false

    private val scope = scopeProvider.createScope()

    private val playerListener = object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            refreshTrack(timeline)
        }
    }

    init {
        // The configured track is tried first so hasConfiguredTrack is already set when
        // refreshTrack checks it.
        store.stateHolder.collectLoadingState(scope) {
            loadConfiguredThumbnailTrack()
            refreshTrack(exoPlayer.currentTimeline)
        }
        exoPlayer.addListener(playerListener)
    }

    private fun loadThumbnails(request: ThumbnailRequest) {
        loadJob?.cancel()
        // store appends, so without this clear the tracks of the old and new requests would be
        // mixed.
        thumbnailTimelineStore.clear()
        loadJob = scope.launch {
            val thumbnailTracks = when (request) {
                is ThumbnailRequest.Source -> webVttThumbnailTrackParser.parse(request)
                is ThumbnailRequest.HlsRequest -> impThumbnailParser.loadThumbnails(request)
            }
            thumbnailTimelineStore.store(thumbnailTracks)
        }
    }

    private fun refreshTrack(timeline: Timeline) {
        // Nothing loads while the source is unloaded.
        if (hasConfiguredTrack || isUnloaded()) return
        val window = timeline.findWindowOrNull(sourceId)
        // A missing window or a non-HLS manifest gives null.
        val manifest = window?.manifest as? HlsManifest
        if (currentTrack == manifest) return
        // Updated before the live check, so a skipped live manifest is not retried until the
        // manifest changes.
        currentTrack = manifest

        if (window != null && window.shouldSkipImageParsing(playerConfig.tweaksConfig)) {
            return
        }

        currentTrack?.let { loadImageTags(it) }
    }

    private fun loadImageTags(manifest: HlsManifest) {
        scope.launch {
            val imageTags = manifest.multivariantPlaylist.tags.filter {
                it.contains("#EXT-X-IMAGE-STREAM-INF")
            }

            // Tags that fail to parse are reported and dropped; the remaining streams still load,
            // and an empty list still clears the store.
            val streams = imageTags.mapNotNull {
                val result = ImageStreamParser.parseImageStreamTag(hlsManifestParser, it)

                when (result) {
                    is ImageTrackResult.Failure -> {
                        deficiencyService.report(result.warning)
                        null
                    }
                    is ImageTrackResult.Success -> result.streamInfo
                }
            }

            // Runs inside this coroutine, so the new loadThumbnails call cancels the previous
            // loadJob and launches a separate job.
            loadThumbnails(ThumbnailRequest.HlsRequest(manifest.multivariantPlaylist.baseUri, streams))
        }
    }

    private fun isUnloaded(): Boolean {
        return store.stateHolder.loadingState.value == LoadingState.Unloaded
    }

    private fun loadConfiguredThumbnailTrack() {
        val thumbnailTrack = sourceProvider.getSource(sourceId).config.thumbnailTrack
        if (thumbnailTrack != null) {
            // Only a warning event and a log entry; hasConfiguredTrack stays false, so the HLS
            // manifest path stays available.
            if (thumbnailTrack.url == null) {
                val errorMessage = "Thumbnail track was provided without an url."
                eventEmitter.emit(
                    SourceEvent.Warning(
                        SourceWarningCode.ThumbnailLoadingFailed,
                        errorMessage
                    )
                )
                log.warn(errorMessage)
            } else {
                loadThumbnails(ThumbnailRequest.Source(thumbnailTrack.url))
                hasConfiguredTrack = true
            }
        }
    }

    override fun dispose() {
        // The listener goes first so no timeline change launches work into the scope being
        // cancelled.
        exoPlayer.removeListener(playerListener)
        scope.cancel()
        thumbnailTimelineStore.clear()
    }

    /**
     * time is in seconds; the ad-state path converts it to milliseconds, e.g. 12.5 becomes 12500
     * for the period lookup.
     */
    override fun getThumbnail(time: Double): Thumbnail? {
        val resolution = deviceInformationProvider.getResolution()

        if (!hasConfiguredTrack) {
            val timeline = exoPlayer.currentTimeline
            val adPlaybackState = timeline.getAdPlaybackStateForSource(sourceId)
            // When an ad playback state exists the result comes only from dashThumbnailTranslator;
            // the store is not consulted, and a position with no period gives null.
            if (adPlaybackState != null) {
                val periodIndex = timeline.findPeriodIndexAtPosition(time * 1000, sourceId)
                    ?: return null

                return when (val result = dashThumbnailTranslator.loadThumbnail(
                    time,
                    resolution,
                    adPlaybackState,
                    periodIndex,
                    dashBaseUrlRetrievalStrategy::selectBaseUrl
                )) {
                    is ThumbnailResult.Failure -> {
                        // A failed load becomes a ThumbnailParsingFailed warning carrying the
                        // loader's message, and the caller gets null.
                        deficiencyService.report(
                            SourceEvent.Warning(
                                SourceWarningCode.ThumbnailParsingFailed,
                                result.message
                            )
                        )
                        null
                    }
                    is ThumbnailResult.Success -> result.thumbnail
                }
            }
        }
        return thumbnailTimelineStore.findThumbnail(time, resolution)
    }
}
