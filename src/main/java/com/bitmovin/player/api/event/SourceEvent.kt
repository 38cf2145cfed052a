/*
 * Lists the events tied to one source as a sealed hierarchy: audio, subtitle and video track and
 * quality changes, downloads, DRM data, duration, loading and periods. Events that carry data
 * compare by value. Unloaded is a plain class, so it is matched by type. Errors use
 * SourceErrorCode, kept apart from player and offline codes.
 */
package com.bitmovin.player.api.event

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.event.data.PeriodData
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.source.Source

/** Events of one source. */
sealed class SourceEvent : Event() {
    /**
     * AudioAdded and AudioTrackAdded are separate classes, so a listener to one never receives the
     * other. Only AudioAdded carries a time.
     */
    data class AudioAdded(val audioTrack: AudioTrack, val time: Double) : SourceEvent()
    data class AudioRemoved(val audioTrack: AudioTrack, val time: Double) : SourceEvent()
    data class AudioChanged(val oldAudioTrack: AudioTrack?, val newAudioTrack: AudioTrack?) : SourceEvent()
    data class AudioTrackAdded(val audioTrack: AudioTrack) : SourceEvent()
    data class AudioTrackRemoved(val audioTrack: AudioTrack) : SourceEvent()
    data class AudioTrackChanged(val oldAudioTrack: AudioTrack?, val newAudioTrack: AudioTrack?) : SourceEvent()
    /**
     * The plural events carry the whole old and new lists, so a listener can compare them instead
     * of following single adds and removes.
     */
    data class AudioTracksChanged(val oldAudioTracks: List<AudioTrack>, val newAudioTracks: List<AudioTrack>) : SourceEvent()
    data class AudioDownloadQualityChanged(val oldAudioQuality: AudioQuality?, val newAudioQuality: AudioQuality?) : SourceEvent()
    data class AudioQualityChanged(val oldAudioQuality: AudioQuality?, val newAudioQuality: AudioQuality?) : SourceEvent()
    data class AudioQualityAdded(val audioQuality: AudioQuality) : SourceEvent()
    data class AudioQualityRemoved(val audioQuality: AudioQuality) : SourceEvent()
    data class AudioQualitiesChanged(val oldAudioQualities: List<AudioQuality>, val newAudioQualities: List<AudioQuality>) : SourceEvent()
    /**
     * isSuccess is a separate flag and is not computed here from httpStatus, so listeners should
     * read it rather than test the status. lastRedirectLocation may be null.
     */
    data class DownloadFinished(
        val downloadType: HttpRequestType,
        val url: String,
        val lastRedirectLocation: String?,
        val downloadTime: Double,
        val httpStatus: Int,
        val size: Long,
        val isSuccess: Boolean,
    ) : SourceEvent()
    data class DrmDataParsed(val data: DrmData) : SourceEvent()
    data class DurationChanged(val from: Double, val to: Double) : SourceEvent()
    /**
     * Only Error implements ErrorEvent, and its code is a SourceErrorCode.
     */
    data class Error(override val code: SourceErrorCode, override val message: String, override val data: Any? = null) : SourceEvent(), ErrorEvent
    data class Info(val message: String) : SourceEvent()
    data class Load(val source: Source) : SourceEvent()
    data class Loaded(val source: Source) : SourceEvent()
    class Unloaded : SourceEvent()
    data class MetadataParsed(val metadata: Metadata, val type: String) : SourceEvent()
    /**
     * oldPeriod may be null while newPeriod is always set.
     */
    data class PeriodChanged(val oldPeriod: PeriodData?, val newPeriod: PeriodData) : SourceEvent()
    data class SubtitleAdded(val subtitleTrack: SubtitleTrack) : SourceEvent()
    data class SubtitleRemoved(val subtitleTrack: SubtitleTrack) : SourceEvent()
    data class SubtitleChanged(val oldSubtitleTrack: SubtitleTrack?, val newSubtitleTrack: SubtitleTrack?) : SourceEvent()
    data class SubtitleTrackAdded(val subtitleTrack: SubtitleTrack) : SourceEvent()
    data class SubtitleTrackRemoved(val subtitleTrack: SubtitleTrack) : SourceEvent()
    data class SubtitleTrackChanged(val oldSubtitleTrack: SubtitleTrack?, val newSubtitleTrack: SubtitleTrack?) : SourceEvent()
    data class SubtitleTracksChanged(val oldSubtitleTracks: List<SubtitleTrack>, val newSubtitleTracks: List<SubtitleTrack>) : SourceEvent()
    data class VideoDownloadQualityChanged(val oldVideoQuality: VideoQuality?, val newVideoQuality: VideoQuality?) : SourceEvent()
    /**
     * Unlike the download-quality and audio-quality events, both sides here are non-null, so an
     * emitter must have a quality on each side.
     */
    data class VideoQualityChanged(val oldVideoQuality: VideoQuality, val newVideoQuality: VideoQuality) : SourceEvent()
    data class VideoQualityAdded(val videoQuality: VideoQuality) : SourceEvent()
    data class VideoQualityRemoved(val videoQuality: VideoQuality) : SourceEvent()
    data class VideoQualitiesChanged(val oldVideoQualities: List<VideoQuality>, val newVideoQualities: List<VideoQuality>) : SourceEvent()
    data class Warning(val code: SourceWarningCode, val message: String) : SourceEvent()
}
