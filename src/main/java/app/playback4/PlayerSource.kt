package app.playback4

import adaptation.AdaptationMetadata
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.source.Source
import app.errors.DeficiencyService
import app.playback5.DrmSessionSource
import event.MediaInfo
import mediasource.MediaSourceFactory
import app.hls.SyncTarget

/**
 * Adds media, DRM, buffer and live details on top of the public Source API.
 */
internal interface PlayerSource : Source {
    val mediaInfo: MediaInfo
    override val id: String
    override val isLive: Boolean
    val mediaSourceFactory: MediaSourceFactory
    val drmInfo: DrmSessionSource
    fun setEventEmitter(sourceBundle: SourceBundle)
    fun reload()
    fun getBufferLevel(bufferType: BufferType, mediaType: MediaType): BufferLevel
    val warningListener: DeficiencyService
    val playbackState: SyncTarget
    val adaptationMetadata: AdaptationMetadata
    val liveConfig: SourceLiveConfig
}
