/*
 * Extends the public `Source` and source-event contracts with internal accessors the player needs.
 * These cover building media (factory plus DRM info), reloading, buffer queries, a warning sink,
 * sync state and the resolved live config. `PlaylistSourceManager` relies on `id`,
 * `mediaSourceFactory`, `drmInfo` and `warningListener`.
 */
package app.playback4

import app.audio.AudioTrackIdStorage as AdaptationMetadata
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.source.Source
import app.errors.SourceDeficiencyService as DeficiencyService
import app.playback5.DrmSessionSource
import app.events.EventEmitter4 as MediaInfo
import app.source3.MediaSourceFactory
import app.hls.PlaybackComponent as SyncTarget

internal interface PlayerSource : Source, app.events2.SourceEventSource {
    override fun getMediaInfo(): MediaInfo
    override val id: String
    override val isLive: Boolean
    /**
     * Combined with `drmInfo` in `PlaylistSourceManager.createMediaSource`, where any exception
     * becomes a source error tagged with `id`.
     */
    val mediaSourceFactory: MediaSourceFactory
    val drmInfo: DrmSessionSource
    fun setEventEmitter(sourceBundle: SourceBundle)
    fun reload()
    fun getBufferLevel(bufferType: BufferType, mediaType: MediaType): BufferLevel
    /**
     * Receives per-source warnings, such as the unsupported-codec warning raised by the track
     * selector's emsg listener.
     */
    val warningListener: DeficiencyService
    val playbackState: SyncTarget?
    val adaptationMetadata: AdaptationMetadata
    val liveConfig: SourceLiveConfig
}
