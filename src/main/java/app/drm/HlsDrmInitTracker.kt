package app.drm

import app.events.EventEmitter4 as SourceEventEmitter
import com.bitmovin.media3.exoplayer.hls.HlsManifest as PlaylistSnapshot
import app.playback3.PlayerController
import app.playback3.getSourceTag
import app.scope.ScopeFactory
import com.bitmovin.media3.common.DrmInitData
import app.drm.DrmSchemeFilter.findSchemesByUuid
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import player.state.ExtendedStateStore
import kotlinx.coroutines.flow.filterNotNull

/**
 * Emits a DrmDataParsed event for every new Widevine PSSH box found in the segments
 * of the loaded HLS playlist. Each PSSH box is emitted only once.
 */
internal class HlsDrmInitTracker(
    private val sourceId: String,
    scopeProvider: ScopeFactory,
    store: ExtendedStateStore,
    private val eventEmitter: SourceEventEmitter,
    private val exoPlayer: PlayerController,
) : DrmCallback {
    /**
     * Cancelling this scope in dispose stops the state-update collection started in init.
     */
    private val scope: CoroutineScope = scopeProvider.createScope()
    /**
     * Grows for the tracker's lifetime and is checked by equality, so membership costs a linear
     * scan per entry.
     */
    private val handledKeys: MutableList<DrmInitData.SchemeData> = mutableListOf()

    init {
        store.stateHolder.windowInformation.source.filterNotNull()
            .onEach {
                // Skips the update when the timeline carries no playlist for this source id.
                exoPlayer.currentTimeline
                    .getSourceTag(sourceId)
                    ?.let(this::emitDrmInitData)
            }
            .launchIn(scope)
    }

    /**
     * Runs on every source state update, so the same PSSH boxes are seen repeatedly; handledKeys
     * keeps each one emitted at most once.
     */
    private fun emitDrmInitData(playlist: PlaylistSnapshot) {
        // find the Widevine scheme data of all segments
        val segmentPsshEntries = playlist.mediaPlaylist.segments
            .mapNotNull { segment ->
                segment.drmInitData?.let {
                    // Segments without Widevine schemes contribute an empty list rather than being
                    // dropped by mapNotNull.
                    findSchemesByUuid(it, WidevineConfig.UUID).orEmpty().filterIsInstance<DrmInitData.SchemeData>()
                }
            }.flatten()

        // Gather all PSSH entries and discard the duplicates.
        // also remove entries for initialization-data that were handled before
        segmentPsshEntries.distinct().filterNot { data ->
            data in handledKeys
        }.forEach { data ->
            // mark this key as handled
            handledKeys.add(data)

            // only entries carrying data are emitted
            data.data?.let { drmData ->
                // emit DrmDataParsed
                eventEmitter.emit(
                    SourceEvent.DrmDataParsed(
                        DrmData(
                            data = drmData,
                            type = DrmData.Type.PsshBox,
                        ),
                    ),
                )
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
