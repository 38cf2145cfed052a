package app.source3

import app.hls.SubtitleUtils
import app.hls.toMediaItemWithId
import app.playback3.SubtitleMediaSource
import app.playback4.PlayerSource
import app.playback5.MediaSourceListener
import app.playback5.MediaSourceWrapper
import app.playback5.PeriodManager
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.MergingMediaSource
import com.bitmovin.player.api.PlayerConfig

/** Builds a source's media item and puts its media source together with the listener and the subtitles. */
internal object MediaSourceHelper {
    /** The item carries the source id as its tag, and an offline source's downloaded tracks as its stream keys. */
    fun buildMediaItem(source: PlayerSource, playerConfig: PlayerConfig): MediaItem =
        source.toMediaItemWithId(SubtitleUtils.getOfflineStreamKeys(source.config), playerConfig)

    /** Periods go through a period manager, which prepares the first one as soon as the timeline is known. */
    fun createWrapper(mediaSource: MediaSource, mediaSourceListener: MediaSourceListener): MediaSource =
        MediaSourceWrapper(mediaSource, PeriodManager(mediaSource, mediaSourceListener, true), mediaSourceListener)

    /** Side-loaded subtitles play merged with the main source; without any, the main source stands alone. */
    fun createMediaSource(mediaSource: MediaSource, subtitleMediaSources: List<SubtitleMediaSource>): MediaSource =
        if (subtitleMediaSources.isEmpty()) mediaSource
        else MergingMediaSource(mediaSource, *subtitleMediaSources.toTypedArray())
}
