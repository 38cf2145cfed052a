/*
 * Contract for reading one buffer level, picked by buffer type and media type.
 */
package app.buffer

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType

/** Gives the buffer level of one media type on one side of the playback position. */
internal interface BufferLevelProvider {
    fun getLevel(type: BufferType, media: MediaType): BufferLevel
}
