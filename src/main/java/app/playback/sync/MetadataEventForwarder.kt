/*
 * Converts ExoPlayer metadata from HLS playlist periods into player metadata and forwards it by
 * two routes. onMetadata emits a PlayerEvent.Metadata on the forwarder's own scope, and
 * onMetadataDecoded emits a SourceEvent.MetadataParsed straight on the source's media info. Both
 * routes use buildMetadata, which turns the entry's presentation time into seconds, shifts it
 * through ScteUtils.computeDuration where possible and resolves it with MetadataResolver. The
 * entry type comes from the first entry. Metadata is dropped when it is empty, when its period is
 * not a playlist period, when no source id is found, or when resolution or the type is null.
 */
package app.playback.sync

import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.media3.common.Metadata as ExoMetadata
import app.events.EventEmitter3
import app.hls.SubtitleUtils.microsToSeconds
import app.playback3.PlayerController
import app.playback3.sourceId
import app.playback3.getSourceIdForPeriod
import app.playback3.getWindowAtIndexOrNull
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import app.playback5.PeriodUid
import app.scope.ScopeFactory
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycle.CastDisposable
import metadata.MetadataListener as PeriodMetadataListener
import metadata.MetadataResolver
import player.state.SessionStore

internal class MetadataEventForwarder(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val sourceProvider: PlaylistSources,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: PlayerController
) : PeriodMetadataListener, AnalyticsListener, CastDisposable {
    /**
     * Used only by onMetadata to launch its emissions.
     */
    private val scope = scopeProvider.createScope()

    private fun adjustDuration(
        duration: Double,
        source: PlayerSource,
        playlistUid: PeriodUid.PlaylistUid
    ): Double {
        // computeDuration returns null when the source has no window information or the period is
        // missing from the current timeline, and the raw seconds are kept in that case.
        return ScteUtils.computeDuration(
            duration = duration,
            source = source,
            uid = playlistUid,
            store = store,
            exoPlayer = exoPlayer
        ) ?: duration
    }

    private fun buildMetadata(
        exoMetadata: ExoMetadata,
        source: PlayerSource,
        playlistUid: PeriodUid.PlaylistUid,
        fallbackSeconds: () -> Double
    ): Metadata? {
        // Despite the name this is the entry's presentation time in microseconds.
        val durationMicros = exoMetadata.presentationTimeUs
        // an unset presentation time falls back to the given duration
        val seconds = if (durationMicros == C.TIME_UNSET) {
            fallbackSeconds()
        } else {
            // 12,500,000 µs gives 12.5 s before the period and window offset is applied.
            val raw = microsToSeconds(durationMicros)
            adjustDuration(
                duration = raw,
                source = source,
                playlistUid = playlistUid
            )
        }

        // A null result here makes both callers drop the metadata.
        return MetadataResolver.resolve(
            rawMetadata = exoMetadata,
            duration = seconds
        )
    }

    /**
     * Player-wide path: the event is emitted on the forwarder's scope, and an unset time falls
     * back to the playback time.
     */
    override fun onMetadata(
        eventTime: AnalyticsListener.EventTime,
        exoMetadata: ExoMetadata
    ) {
        // skip metadata without entries
        if (exoMetadata.length() == 0) {
            return
        }

        // Events not tied to a media period carry no id and are ignored.
        val mediaPeriodId = eventTime.mediaPeriodId
        if (mediaPeriodId == null) {
            return
        }

        // we are only interested in metadata from playlists
        val playlistUid = PeriodUid.create(mediaPeriodId.periodUid) as? PeriodUid.PlaylistUid ?: return

        val timeline = eventTime.timeline
        // The source id comes from the timeline captured with the event, not from the player's
        // current timeline as in onMetadataDecoded.
        val sourceId = timeline.getSourceIdForPeriod(mediaPeriodId) ?: return
        val source = sourceProvider.getSource(sourceId)
        // The fallback lambda reads the playback time only when the presentation time is unset, at
        // the moment of this call.
        val metadata = buildMetadata(
            exoMetadata = exoMetadata,
            source = source,
            playlistUid = playlistUid,
            fallbackSeconds = { store.sessionHolder.playbackTime.value }
        )

        // Null when the first entry is missing or has no type; either case suppresses the event.
        val entryType = metadata?.let { ScteUtils.entryType(it) }

        if (metadata != null && entryType != null) {
            // Emission happens later on the scope, so it may run after this callback returns, and
            // it does not run once the scope is cancelled.
            scope.launch {
                eventEmitter.emit(PlayerEvent.Metadata(metadata, entryType))
            }
        }
    }

    /**
     * Per-period path: the event goes to the source's own media info, and an unset time becomes
     * -1.0 instead of the playback time.
     */
    override fun onMetadataDecoded(
        exoMetadata: ExoMetadata,
        periodIndex: Int?,
        mediaPeriodId: MediaSource.MediaPeriodId
    ) {
        if (exoMetadata.length() == 0) {
            return
        }

        // Without a period index no window can be looked up, so the metadata is dropped.
        if (periodIndex == null) {
            return
        }

        val playlistUid = PeriodUid.create(mediaPeriodId.periodUid) as? PeriodUid.PlaylistUid ?: return
        // The period index is used as a window index into the player's current timeline, and an
        // index with no window drops the metadata.
        val window = exoPlayer.currentTimeline.getWindowAtIndexOrNull(periodIndex) ?: return
        val mediaItemSourceId = window.mediaItem.sourceId

        // The source is chosen by the source id of the window's media item.
        val source = sourceProvider.getSource(mediaItemSourceId)
        val metadata = buildMetadata(
            exoMetadata = exoMetadata,
            source = source,
            playlistUid = playlistUid,
            fallbackSeconds = { -1.0 }
        )

        val entryType = metadata?.let { ScteUtils.entryType(it) }

        if (metadata != null && entryType != null) {
            // Unlike onMetadata, this emits at once on the calling thread.
            source.mediaInfo.emit(
                SourceEvent.MetadataParsed(
                    metadata = metadata,
                    type = entryType
                )
            )
        }
    }

    /**
     * Cancels only the scope, which stops emissions from onMetadata that have not run yet;
     * onMetadataDecoded does not use it.
     */
    override fun dispose() {
        scope.cancel()
    }
}
