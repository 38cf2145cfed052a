/*
 * Holds the settings for one source and makes them Parcelable. Equality and hashing run over one
 * list of fields, so two configs are equal when those lists are equal and both have the same
 * runtime class. writeToParcel flattens the nested VR, options and metadata values by hand, in a
 * fixed order that SourceParcels.readSourceConfig reads back through CREATOR. fromUrl builds a
 * minimal config by inferring the type from the URL.
 */
package com.bitmovin.player.api.source

import android.os.Parcel
import android.os.Parcelable
import app.source5.SourceParcels
import com.bitmovin.player.api.parcelCreator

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
    /**
     * These are the values equals and hashCode compare; a property added to the class takes part
     * in equality only once it is listed here.
     */
    private fun fields(): List<Any?> = listOf(
        url, type, title, description, posterSource, isPosterPersistent, subtitleTracks, thumbnailTrack, drmConfig,
        labelingConfig, vrConfig, videoCodecPriority, audioCodecPriority, options, metadata,
    )

    /**
     * The javaClass check stops a subclass instance from equalling a plain SourceConfig, which
     * keeps equals symmetric for this open class.
     */
    override fun equals(other: Any?) = other is SourceConfig && other.javaClass == javaClass && other.fields() == fields()
    override fun hashCode() = fields().hashCode()

    override fun describeContents() = 0

    /**
     * Field by field, in the order app.source5.SourceParcels reads them back (the options after their class name, the
     * marker it skips). The labelers are functions and are not parcelled (they read back as the default), nor is the
     * live config.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        writeString(type.name)
        writeString(title)
        writeString(description)
        writeString(posterSource)
        // Booleans go out as ints: 1 for true and 0 for false.
        writeInt(if (isPosterPersistent) 1 else 0)
        // The count comes before the tracks so the reader knows how many parcelables follow; an
        // empty list writes just 0.
        writeInt(subtitleTracks.size)
        subtitleTracks.forEach { writeParcelable(it, flags) }
        writeParcelable(thumbnailTrack, flags)
        writeParcelable(drmConfig, flags)
        // The content type goes through its own Parcelable, which writes its name; writeParcelable
        // also accepts a null here.
        writeParcelable(vrConfig.vrContentType, flags)
        writeInt(if (vrConfig.isStereo) 1 else 0)
        writeDouble(vrConfig.startPosition)
        writeDouble(vrConfig.viewingDirectionChangeEventInterval)
        writeDouble(vrConfig.viewingDirectionChangeThreshold)
        // The viewing window's four doubles go inline with no class name, so the reader must take
        // them in order.
        vrConfig.viewingWindow.writeToParcel(this, flags)
        writeStringList(videoCodecPriority)
        writeStringList(audioCodecPriority)
        writeString(SourceOptions::class.java.name)
        // writeNullable puts a 0/1 flag before the value. A startOffset of 10.0 writes 1 and then
        // 10.0, while null writes just 0.
        writeNullable(options.startOffset) { writeDouble(it) }
        writeNullable(options.startOffsetTimelineReference) { writeString(it.name) }
        // Present metadata writes flag 1, then the entry count, then each key followed by its
        // value in the map's iteration order; {"a":"b"} writes 1, 1, "a", "b".
        writeNullable(metadata) { map -> writeInt(map.size); map.forEach { (key, value) -> writeString(key); writeString(value) } }
    }

    private fun <T : Any> Parcel.writeNullable(value: T?, write: Parcel.(T) -> Unit) {
        writeInt(if (value == null) 0 else 1)
        if (value != null) write(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceConfig> = parcelCreator { SourceParcels.readSourceConfig(it, hasRefPoint = false) }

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
            // Every other field keeps its default.
            return SourceConfig(url, type)
        }
    }
}
