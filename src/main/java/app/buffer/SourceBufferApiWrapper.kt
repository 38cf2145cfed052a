package app.buffer

import app.playback4.PlaylistSources
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType

/**
 * Provides the buffer levels of the active source while forwarding any target buffer level modifications to
 * [limitedBufferApi].
 *
 * @param sourceProvider provides the active source
 * @param limitedBufferApi the buffer API to which target buffer level changes are forwarded
 */
internal class SourceBufferApiWrapper(
    private val sourceProvider: PlaylistSources,
    private val limitedBufferApi: BufferApi,
) : BufferApi {
    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        // The active source is looked up on each call, so levels follow source changes during a
        // playlist.
        val activeSource = sourceProvider.activeSource
        return activeSource.getBufferLevel(type, media)
    }

    override fun setTargetLevel(type: BufferType, level: Double) {
        // Target changes skip the active source and always go to limitedBufferApi.
        limitedBufferApi.setTargetLevel(type, level)
    }
}
