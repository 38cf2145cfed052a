package com.bitmovin.player.api.source

import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack

/** A source the player can load; [config] describes it. */
interface Source : EventEmitter<SourceEvent> {
    val id: String
    val config: SourceConfig
    val isLive: Boolean
    /** Whether this source is the one the player is playing. */
    val isActive: Boolean
    val loadingState: LoadingState
    val availableAudioTracks: List<AudioTrack>

    companion object {
        /**
         * Creates a source from [sourceConfig]. Its implementation (app/playback4's
         * createSource) waits for the player's source classes, not in the build yet.
         */
        fun create(sourceConfig: SourceConfig): Source =
            throw UnsupportedOperationException("The player's source classes are not built yet")
    }
}

enum class SourceType { Dash, Hls, Smooth, Progressive }

enum class TimelineReferencePoint { Start, End }

enum class LoadingState { Unloaded, Loading, Loaded }

data class SourceOptions(val startOffset: Double? = null, val startOffsetTimelineReference: TimelineReferencePoint? = null)
