/*
 * Rebuilds SourceConfig and OfflineSource objects from a Parcel by reading fields one after
 * another in a fixed order with no field tags, so every helper must consume exactly what the
 * writer produced. readOfflineSource reads the SourceConfig fields first, then the root folder,
 * content id and callback. Several nested types may be preceded by their class name, which is
 * consumed when present and otherwise rewound. Nullable values carry an int flag in front, and
 * hasRefPoint selects between two SourceOptions layouts.
 */
package app.source5

import android.os.Parcel
import app.scope.DeviceInfo2
import app.playerapi.VrViewingWindowConfigCreators
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.VrViewingWindowConfig

object SourceParcels {

    /**
     * For a flag of 1 followed by the double 2.5 the result is 2.5. A flag of 0 returns null and
     * leaves the following value unread.
     */
    private fun <T> Parcel.readNullableValue(read: Parcel.() -> T): T? {
        return if (readInt() == 0) null else read()
    }

    private fun readSubtitleTracks(parcel: Parcel): List<SubtitleTrack> {
        // The list is count-prefixed: a count of 0 or less yields an empty list, and a null entry
        // throws NullPointerException through !!.
        val size = parcel.readInt()
        val list = mutableListOf<SubtitleTrack>()
        for (index in 0 until size) {
            val item = if (DeviceInfo2.sdkInt >= 33) {
                parcel.readParcelable(SubtitleTrack::class.java.classLoader, SubtitleTrack::class.java)!!
            } else {
                parcel.readParcelable<SubtitleTrack>(SubtitleTrack::class.java.classLoader)!!
            }
            list.add(item)
        }
        return list
    }

    /**
     * Reads rootFolder, contentId and callback in the same order as OfflineSource.writeToParcel,
     * but null strings throw NullPointerException here rather than IllegalStateException. create
     * keeps the already encoded contentId unchanged.
     */
    private fun readOfflineSourceItem(parcel: Parcel, hasRefPoint: Boolean): OfflineSource {
        val sourceConfig = readSourceConfig(parcel, hasRefPoint)
        val rootFolder = parcel.readString()!!
        val contentId = parcel.readString()!!
        val callback = if (DeviceInfo2.sdkInt >= 33) {
            parcel.readParcelable(ResourceIdentifierCallback::class.java.classLoader, ResourceIdentifierCallback::class.java)
        } else {
            parcel.readParcelable<ResourceIdentifierCallback>(ResourceIdentifierCallback::class.java.classLoader)
        }
        return OfflineSource.create(contentId, rootFolder, sourceConfig, callback)
    }

    internal fun readSourceConfig(parcel: Parcel, hasRefPoint: Boolean): SourceConfig {
        // Skip the optional class-name marker
        val dataPosition = parcel.dataPosition()
        // When the string just read is not the class name, the position is restored, so that
        // string is read again as the first constructor argument below.
        if (parcel.readString() != SourceConfig::class.java.name) {
            parcel.setDataPosition(dataPosition)
        }
        // Arguments are positional and read in call order. Booleans travel as ints, where nonzero
        // means true, and both string lists must be present or !! throws.
        return SourceConfig(
            parcel.readString()!!,
            readSourceType(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            readSubtitleTracks(parcel),
            if (DeviceInfo2.sdkInt >= 33) {
                parcel.readParcelable(ThumbnailTrack::class.java.classLoader, ThumbnailTrack::class.java)
            } else {
                parcel.readParcelable<ThumbnailTrack>(ThumbnailTrack::class.java.classLoader)
            },
            if (DeviceInfo2.sdkInt >= 33) {
                parcel.readParcelable(DrmConfig::class.java.classLoader, DrmConfig::class.java)
            } else {
                parcel.readParcelable<DrmConfig>(DrmConfig::class.java.classLoader)
            },
            readLabelingConfig(parcel),
            readVrConfig(parcel),
            parcel.createStringArrayList()!!,
            parcel.createStringArrayList()!!,
            if (!hasRefPoint) {
                readSourceOptions(parcel)
            } else {
                readSourceOptionsWithReference(parcel)
            },
            readStringMap(parcel),
        )
    }

    private fun readSourceOptionsWithReference(parcel: Parcel): SourceOptions {
        // Unlike readSourceOptions, this layout has no class-name marker and starts with a plain
        // double without a null flag, followed by a flagged TimelineReferencePoint name.
        return SourceOptions(
            parcel.readDouble(),
            parcel.readNullableValue { TimelineReferencePoint.valueOf(readString()!!) },
        )
    }

    /**
     * Public entry point; hasRefPoint is passed through to choose the SourceOptions layout.
     */
    fun readOfflineSource(parcel: Parcel, hasRefPoint: Boolean): OfflineSource {
        return readOfflineSourceItem(parcel, hasRefPoint)
    }

    private fun readSourceType(parcel: Parcel): SourceType {
        // Skip the optional class-name marker
        val dataPosition = parcel.dataPosition()
        if (parcel.readString() != SourceType::class.java.name) {
            parcel.setDataPosition(dataPosition)
        }
        // valueOf throws IllegalArgumentException for a name that is not a SourceType constant.
        return SourceType.valueOf(parcel.readString()!!)
    }

    private fun readStringMap(parcel: Parcel): MutableMap<String, String>? {
        return parcel.readNullableValue {
            val map = mutableMapOf<String, String>()
            // The count is read once, when the range is built and before any key. A repeated key
            // keeps the later value because put replaces it.
            for (index in 0 until readInt()) {
                val key = readString()!!
                val value = readString()!!
                map.put(key, value)
            }
            map
        }
    }

    private fun readSourceOptions(parcel: Parcel): SourceOptions {
        // Skip the optional class-name marker
        val dataPosition = parcel.dataPosition()
        if (parcel.readString() != SourceOptions::class.java.name) {
            parcel.setDataPosition(dataPosition)
        }
        // Both values are flagged, so either may be null.
        return SourceOptions(
            parcel.readNullableValue { readDouble() },
            parcel.readNullableValue { TimelineReferencePoint.valueOf(readString()!!) },
        )
    }

    private fun readLabelingConfig(parcel: Parcel): LabelingConfig {
        // Skip the optional class-name marker
        val dataPosition = parcel.dataPosition()
        if (parcel.readString() != LabelingConfig::class.java.name) {
            parcel.setDataPosition(dataPosition)
        }
        // Only the optional marker is consumed; no fields are read, and a default LabelingConfig
        // is returned.
        return LabelingConfig()
    }

    private fun readVrConfig(parcel: Parcel): VrConfig {
        // Skip the optional class-name marker
        val dataPosition = parcel.dataPosition()
        if (parcel.readString() != VrConfig::class.java.name) {
            parcel.setDataPosition(dataPosition)
        }
        // Reads a nullable content type, a boolean stored as an int and three doubles, then the
        // viewing window through its creator. The cast throws ClassCastException if the creator
        // returns another type.
        return VrConfig(
            if (DeviceInfo2.sdkInt >= 33) {
                parcel.readParcelable(VrContentType::class.java.classLoader, VrContentType::class.java)
            } else {
                parcel.readParcelable<VrContentType>(VrContentType::class.java.classLoader)
            },
            parcel.readInt() != 0,
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            VrViewingWindowConfigCreators.vrViewingWindowConfigCreator().createFromParcel(parcel) as VrViewingWindowConfig,
        )
    }
}
