package com.bitmovin.player.api.source

/** A source the player can load; [config] describes it. */
interface Source {
    val id: String
    val config: SourceConfig
    val isLive: Boolean
    /** Whether this source is the one the player is playing. */
    val isActive: Boolean
}

enum class SourceType { Dash, Hls, Smooth, Progressive }

enum class TimelineReferencePoint { Start, End }

enum class LoadingState { Unloaded, Loading, Loaded }

data class SourceOptions(val startOffset: Double? = null, val startOffsetTimelineReference: TimelineReferencePoint? = null)
