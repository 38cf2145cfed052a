/*
 * Describes a subtitle track and carries it across Parcels. writeToParcel and CREATOR must agree
 * field for field in the same order. controller is a body property, so it is left out of
 * data-class equality, copy and the parcel, and a track read back from a parcel starts with no
 * controller.
 */
package com.bitmovin.player.api.media.subtitle

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.TrackType
import com.bitmovin.player.api.parcelCreator

data class SubtitleTrack(
    override val url: String? = null,
    val mimeType: String? = null,
    override val label: String? = null,
    override val id: String,
    override val isDefault: Boolean = false,
    override val language: String? = null,
    val isForced: Boolean = false,
    override val roles: List<MediaTrackRole> = emptyList(),
    /** What the track's file holds; only text tracks are side-loaded as subtitles. */
    val type: TrackType = TrackType.Text,
) : Track, Parcelable {
    /** Set where the track hands its cues on; the player links its cue controller to it while selected. */
    var controller: SubtitleTrackController? = null

    override fun describeContents() = 0

    /** The controller is the player's link to the track, not part of it, and is not parcelled. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match CREATOR's reads: url, mimeType, label, id, isDefault, language,
        // isForced, the roles, then type.
        dest.writeString(url)
        dest.writeString(mimeType)
        dest.writeString(label)
        dest.writeString(id)
        // Booleans are written as 1 or 0 and read back as readInt() != 0.
        dest.writeInt(if (isDefault) 1 else 0)
        dest.writeString(language)
        dest.writeInt(if (isForced) 1 else 0)
        // The role count goes first, so the reader knows how many schemeIdUri, value and id
        // triples List(size) must read.
        dest.writeInt(roles.size)
        roles.forEach { dest.writeString(it.schemeIdUri); dest.writeString(it.value); dest.writeString(it.id) }
        // type is written by name, so TrackType.valueOf on the reading side throws if the name is
        // not a constant.
        dest.writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubtitleTrack> = parcelCreator { p ->
            SubtitleTrack(
                p.readString(), p.readString(), p.readString(), p.readString()!!, p.readInt() != 0, p.readString(), p.readInt() != 0,
                List(p.readInt()) { MediaTrackRole(p.readString()!!, p.readString(), p.readString()) }, TrackType.valueOf(p.readString()!!),
            )
        }
    }
}
