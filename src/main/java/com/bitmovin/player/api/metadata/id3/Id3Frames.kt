/*
 * Models parsed ID3 frames as metadata entries. Every frame takes type ID3 from Id3Frame, and each
 * class either fixes its four-letter id or takes it from the caller. Chapter and table-of-contents
 * frames hold nested frames. None is a data class, so frames compare by identity and their byte
 * arrays are never compared.
 */
package com.bitmovin.player.api.metadata.id3

import com.bitmovin.player.api.metadata.Metadata

/** An ID3 frame; [id] is its four-letter frame id. */
interface Id3Frame : Metadata.Entry {
    val id: String
    override val type: String get() = "ID3"
}

class ApicFrame(val mimeType: String, val description: String?, val pictureType: Int, val pictureData: ByteArray) : Id3Frame {
    override val id: String get() = "APIC"
}
/**
 * BinaryFrame, TextInformationFrame and UrlLinkFrame take id as given, so one class can carry any
 * frame id.
 */
class BinaryFrame(override val id: String, val data: ByteArray) : Id3Frame
class ChapterFrame(
    val chapterId: String,
    val startTimeMs: Int,
    val endTimeMs: Int,
    val startOffset: Long,
    val endOffset: Long,
    val subFrames: Array<Id3Frame>,
) : Id3Frame {
    override val id: String get() = "CHAP"
    val subFrameCount: Int get() = subFrames.size
    /**
     * Out-of-range indexes give null: with three sub-frames, getSubFrame(3) is null.
     */
    fun getSubFrame(index: Int): Id3Frame? = subFrames.getOrNull(index)
}
class ChapterTocFrame(
    val elementId: String,
    val isRoot: Boolean,
    val isOrdered: Boolean,
    val children: Array<String>,
    val subFrames: Array<Id3Frame>,
) : Id3Frame {
    override val id: String get() = "CTOC"
    val subFrameCount: Int get() = subFrames.size
    /**
     * Same null-on-miss lookup as ChapterFrame's.
     */
    fun getSubFrame(index: Int): Id3Frame? = subFrames.getOrNull(index)
}
class CommentFrame(val language: String, val description: String, val text: String) : Id3Frame {
    override val id: String get() = "COMM"
}
class GeobFrame(val mimeType: String, val filename: String, val description: String, val data: ByteArray) : Id3Frame {
    override val id: String get() = "GEOB"
}
class PrivFrame(val owner: String, val privateData: ByteArray) : Id3Frame {
    override val id: String get() = "PRIV"
}
class TextInformationFrame(override val id: String, val description: String?, val value: String) : Id3Frame
class UrlLinkFrame(override val id: String, val description: String?, val url: String) : Id3Frame
