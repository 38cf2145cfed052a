package com.bitmovin.player.api.source

import android.os.Parcel
import android.os.Parcelable
import app.serializers.OfflineSourceConfigSerializer
import app.serializers.SourceConfigSerializer
import com.bitmovin.player.api.offline.OfflineSourceConfig
import player.json.JsonProvider

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.vr.VrConfig

/** Everything the player needs to know to load one source. */
open class SourceConfig(
    val url: String,
    val type: SourceType,
    var title: String? = null,
    var description: String? = null,
    var posterSource: String? = null,
    var isPosterPersistent: Boolean = false,
    var subtitleTracks: List<SubtitleTrack> = emptyList(),
    var thumbnailTrack: ThumbnailTrack? = null,
    var drmConfig: DrmConfig? = null,
    var labelingConfig: LabelingConfig = LabelingConfig(),
    var vrConfig: VrConfig = VrConfig(),
    var videoCodecPriority: List<String> = emptyList(),
    var audioCodecPriority: List<String> = emptyList(),
    var options: SourceOptions = SourceOptions(),
    var metadata: Map<String, String>? = null,
    /** This source's own live config; null takes the player's (not serialized, as the surrogate has none). */
    var liveConfig: SourceLiveConfig? = null,
) : Parcelable {
    private fun fields(): List<Any?> = listOf(
        url, type, title, description, posterSource, isPosterPersistent, subtitleTracks, thumbnailTrack, drmConfig,
        labelingConfig, vrConfig, videoCodecPriority, audioCodecPriority, options, metadata,
    )

    override fun equals(other: Any?) = other is SourceConfig && other.javaClass == javaClass && other.fields() == fields()
    override fun hashCode() = fields().hashCode()

    override fun describeContents() = 0

    /** Parcelled as the JSON of its serializer; an offline config keeps its offline fields. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val offline = this as? OfflineSourceConfig
        dest.writeInt(if (offline != null) 1 else 0)
        dest.writeString(
            if (offline != null) JsonProvider.json.encodeToString(OfflineSourceConfigSerializer, offline)
            else JsonProvider.json.encodeToString(SourceConfigSerializer, this),
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceConfig> = object : Parcelable.Creator<SourceConfig> {
            override fun createFromParcel(parcel: Parcel): SourceConfig =
                if (parcel.readInt() == 1) JsonProvider.json.decodeFromString(OfflineSourceConfigSerializer, parcel.readString()!!)
                else JsonProvider.json.decodeFromString(SourceConfigSerializer, parcel.readString()!!)

            override fun newArray(size: Int): Array<SourceConfig?> = arrayOfNulls(size)
        }

        /** Builds a config for [url], its type taken from the file extension. */
        @JvmStatic
        fun fromUrl(url: String): SourceConfig {
            val path = url.substringBefore('?').substringBefore('#').lowercase()
            val type = when {
                path.endsWith(".mpd") -> SourceType.Dash
                path.endsWith(".m3u8") -> SourceType.Hls
                path.endsWith(".ism/manifest") || path.endsWith(".isml/manifest") -> SourceType.Smooth
                path.endsWith(".mp4") || path.endsWith(".webm") || path.endsWith(".mp3") || path.endsWith(".m4a") ||
                    path.endsWith(".aac") || path.endsWith(".mkv") -> SourceType.Progressive
                else -> throw IllegalArgumentException("Cannot infer the source type of $url")
            }
            return SourceConfig(url, type)
        }
    }
}
