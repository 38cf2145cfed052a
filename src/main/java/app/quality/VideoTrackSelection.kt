/*
 * Adapts the shared base track selector to video. The base supplies the listing, selection and
 * event flow. This class supplies the video-specific parts: which mime types count, how a format
 * becomes a VideoQuality, how a label is replaced, and what happens to formats left out. It fills
 * the audio-related hooks with no-ops and sets the default quality to
 * VideoQualityConstants.DEFAULT.
 */
package app.quality

import activeperiod.BaseTrackSelector
import android.os.Handler
import app.events.EventEmitter3
import app.hls.DisplaySizeSource
import app.playback3.PlayerController
import app.playback4.PlayerSettings
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import app.player.tracks.PlayerTrackSelector
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.api.media.video.quality.VideoQuality

/**
 * Video counterpart of the audio track selection: lists the active video group's qualities and selects
 * one by id or "auto"; formats the filter leaves out are reported to their source as MediaFiltered.
 */
internal class VideoTrackSelection(
    eventEmitter: EventEmitter3,
    @Suppress("UNUSED_PARAMETER") displaySizeSource: DisplaySizeSource,
    sourceHolder: PlaylistSources,
    playerSettings: PlayerSettings,
    player: PlayerController,
    trackSelector: PlayerTrackSelector,
    trackSelectionFactory: ExoTrackSelection.Factory,
    handler: Handler,
) : BaseTrackSelector(2, VideoQualityConstants.DEFAULT, eventEmitter, sourceHolder, playerSettings, player, trackSelector, trackSelectionFactory, handler),
    VideoQualityService {

    /**
     * Runs after the base constructor, so listeners call into overrides of a fully built object.
     */
    init {
        attachListeners()
    }

    /**
     * Yields the default "auto" quality both when nothing is selected and when the current quality
     * is not a video one.
     */
    override val playbackVideoData: VideoQuality get() = currentQuality as? VideoQuality ?: VideoQualityConstants.DEFAULT

    /**
     * Matches any mime type containing "video", such as "video/avc"; a null mime type is
     * unsupported.
     */
    override fun isTrackSupported(sampleMimeType: String?): Boolean = sampleMimeType?.contains("video") == true

    override fun isEnabled(): Boolean = false

    /**
     * Example label: a 1280x720 format at 2500000 bit/s reads "1280x720, 2500kbps", using integer
     * division; without a format id a fresh id is generated.
     */
    override fun createQuality(peekFormat: Format): Quality = VideoQuality(
        peekFormat.id ?: generateId(),
        "${peekFormat.width}x${peekFormat.height}, ${peekFormat.bitrate / 1000}kbps",
        peekFormat.bitrate,
        peekFormat.averageBitrate,
        peekFormat.peakBitrate,
        peekFormat.codecs,
        peekFormat.frameRate,
        peekFormat.width,
        peekFormat.height,
    )

    /**
     * copy keeps every field but the label; a non-video quality here throws ClassCastException.
     */
    override fun withLabel(old: Quality, newLabel: String?): Quality = (old as VideoQuality).copy(label = newLabel)

    /**
     * Without a source config there is no warning listener, so nothing is reported.
     */
    override fun applyTrackToSource(cfg: PlayerSource?, peekFormat: Format) {
        if (cfg != null) reportFilteredQuality(cfg.warningListener, peekFormat)
    }

    /**
     * Returns null for every id, so no source track id maps to a video quality.
     */
    override fun mapSourceId(sourceTrackId: String): String? = null

    override fun onQualityChanged(old: Quality?, new: Quality?) {}
}
