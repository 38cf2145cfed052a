/*
 * Declares the player's view of one source: its config, live flag, loading state, duration and
 * seekable range, the tracks and qualities it offers and those selected, and calls that pick a
 * track or quality by its id. It emits source events through EventEmitter. The companion's create
 * passes the config straight to app.playback4.createSource. The small enums and SourceOptions
 * below describe the stream kind, the loading progress and where playback starts.
 */
package com.bitmovin.player.api.source

import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.TimeRange
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality

/** A source the player can load; [config] describes it. */
interface Source : EventEmitter<SourceEvent> {
    val id: String
    val config: SourceConfig
    val isLive: Boolean
    /** Whether this source is the one the player is playing. */
    val isActive: Boolean
    val loadingState: LoadingState
    val availableAudioTracks: List<AudioTrack>
    /** Whether a player holds this source. */
    val isAttachedToPlayer: Boolean
    /** In seconds; -1 while unknown. */
    val duration: Double
    val seekableRange: TimeRange
    val availableSubtitleTracks: List<SubtitleTrack>
    val availableVideoQualities: List<VideoQuality>
    val availableAudioQualities: List<AudioQuality>
    val selectedAudioTrack: AudioTrack?
    val selectedSubtitleTrack: SubtitleTrack?
    val selectedVideoQuality: VideoQuality?
    val selectedAudioQuality: AudioQuality?

    fun getThumbnail(time: Double): Thumbnail?

    fun setAudioTrack(trackId: String)

    fun setSubtitleTrack(trackId: String?)

    fun removeSubtitleTrack(trackId: String)

    fun setVideoQuality(qualityId: String)

    fun setAudioQuality(qualityId: String)

    companion object {
        /**
         * Creates a source from [sourceConfig]. Its implementation (app/playback4's
         * createSource) waits for the player's source classes, not in the build yet.
         */
        fun create(sourceConfig: SourceConfig): Source = app.playback4.createSource(sourceConfig)
    }
}

/**
 * SourceConfig.fromUrl picks one of these from the URL's extension and throws when none matches.
 */
enum class SourceType { Dash, Hls, Smooth, Progressive }

/**
 * SourceConfig writes the chosen value to a parcel by its name, so renaming a constant changes
 * what goes into the parcel.
 */
enum class TimelineReferencePoint { Start, End }

enum class LoadingState { Unloaded, Loading, Loaded }

data class SourceOptions(val startOffset: Double? = null, val startOffsetTimelineReference: TimelineReferencePoint? = null)
