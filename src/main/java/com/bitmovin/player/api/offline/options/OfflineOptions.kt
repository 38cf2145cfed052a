/*
 * Describes a source's downloadable tracks as read-only lists per kind, plus an optional thumbnail
 * entry. Each entry reports a state it cannot change and carries one writable action. Video and
 * audio entries add their format properties, while text and thumbnail entries add nothing.
 */
package com.bitmovin.player.api.offline.options

/** The tracks of a source that can be downloaded, by kind. */
interface OfflineContentOptions {
    val videoOptions: List<VideoOfflineOptionEntry>
    val audioOptions: List<AudioOfflineOptionEntry>
    val textOptions: List<TextOfflineOptionEntry>
    val thumbnailOption: ThumbnailOfflineOptionEntry?
}

/** One downloadable track: what it is, its state, and the action chosen for it. */
interface OfflineOptionEntry {
    val id: String?
    val bitrate: Int
    val mimeType: String?
    val codecs: String?
    val language: String?
    val state: OfflineOptionEntryState
    /**
     * The only writable member here; null leaves the entry without an action.
     */
    var action: OfflineOptionEntryAction?
}

interface VideoOfflineOptionEntry : OfflineOptionEntry {
    val width: Int
    val height: Int
    val frameRate: Float
}

interface AudioOfflineOptionEntry : OfflineOptionEntry {
    val channelCount: Int
    val sampleRate: Int
}

interface TextOfflineOptionEntry : OfflineOptionEntry

interface ThumbnailOfflineOptionEntry : OfflineOptionEntry

enum class OfflineOptionEntryState { Downloaded, Downloading, Suspended, NotDownloaded, Deleting, Failed }

enum class OfflineOptionEntryAction { Download, Delete }
