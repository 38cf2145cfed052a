/*
 * Lists every event the player emits as one sealed hierarchy, so a when over PlayerEvent can be
 * exhaustive and listeners can subscribe per subclass. Ad, cast, playback, playlist, fullscreen,
 * picture-in-picture and VR events all share the base Event. Events that carry values are data
 * classes and compare by value. The rest are plain classes, so two Ready instances are never equal
 * and must be matched by type, not by equals.
 */
package com.bitmovin.player.api.event

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.api.event.data.ImpressionData
import com.bitmovin.player.api.event.data.LicenseData
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.advertising.AdQuartile as Quartile
import com.bitmovin.player.api.metadata.Metadata as MetadataData

/** Events of the player. Events without data are plain classes, the others data classes. */
sealed class PlayerEvent : Event() {
    /**
     * The ad objects default to null, so these events can be built where no break or ad is at
     * hand.
     */
    data class AdBreakFinished(val adBreak: AdBreak? = null) : PlayerEvent()
    data class AdBreakStarted(val adBreak: AdBreak? = null) : PlayerEvent()
    data class AdClicked(val clickThroughUrl: String?) : PlayerEvent()
    /**
     * AdError carries a plain Int code and is not an ErrorEvent, so generic error handling sees
     * only Error.
     */
    data class AdError(val adItem: AdItem?, val code: Int, val message: String?, val adConfig: AdConfig? = null) : PlayerEvent()
    data class AdFinished(val ad: Ad? = null) : PlayerEvent()
    data class AdLinearityChanged(val isLinear: Boolean) : PlayerEvent()
    data class AdManifestLoad(val adConfig: AdConfig, val adBreak: AdBreak? = null) : PlayerEvent()
    /**
     * downloadTime comes after the defaulted adBreak, so a caller who leaves adBreak out must pass
     * downloadTime by name.
     */
    data class AdManifestLoaded(val adConfig: AdConfig, val adBreak: AdBreak? = null, val downloadTime: Long) : PlayerEvent()
    /**
     * Quartile is an import alias for the advertising AdQuartile, which this nested class of the
     * same name would otherwise shadow.
     */
    data class AdQuartile(val quartile: Quartile) : PlayerEvent()
    data class AdScheduled(val numberOfAds: Int) : PlayerEvent()
    data class AdSkipped(val ad: Ad? = null) : PlayerEvent()
    /**
     * Only ad has a default, and it comes last, so the other seven values can still be passed by
     * position.
     */
    data class AdStarted(
        val clientType: AdSourceType?,
        val clickThroughUrl: String?,
        val indexInQueue: Int,
        val duration: Double,
        val timeOffset: Double,
        val position: String?,
        val skipOffset: Double,
        val ad: Ad? = null,
    ) : PlayerEvent()
    data class AudioPlaybackQualityChanged(val oldAudioQuality: AudioQuality?, val newAudioQuality: AudioQuality?) : PlayerEvent()
    class CastAvailable : PlayerEvent()
    class CastPaused : PlayerEvent()
    class CastPlaybackFinished : PlayerEvent()
    class CastPlaying : PlayerEvent()
    class CastStart : PlayerEvent()
    data class CastStarted(val deviceName: String?) : PlayerEvent()
    class CastStopped : PlayerEvent()
    class CastTimeUpdated : PlayerEvent()
    class CastUnavailable : PlayerEvent()
    data class CastWaitingForDevice(val castPayload: CastPayload) : PlayerEvent()
    data class CueEnter(val cue: Cue) : PlayerEvent()
    data class CueExit(val cue: Cue) : PlayerEvent()
    class Destroy : PlayerEvent()
    data class DroppedVideoFrames(val droppedFrames: Int, val elapsedTime: Double) : PlayerEvent()
    class DvrWindowExceeded : PlayerEvent()
    /**
     * The player-level ErrorEvent; data is typed Any? and defaults to null, so readers must check
     * its type before using it.
     */
    data class Error(override val code: PlayerErrorCode, override val message: String, override val data: Any? = null) : PlayerEvent(), ErrorEvent
    data class FrameAboutToBeRendered(val presentationTimeUs: Long, val releaseTimeNs: Long) : PlayerEvent()
    class FullscreenDisabled : PlayerEvent()
    class FullscreenEnabled : PlayerEvent()
    class FullscreenEnter : PlayerEvent()
    class FullscreenExit : PlayerEvent()
    data class Impression(val data: ImpressionData) : PlayerEvent()
    class Active : PlayerEvent()
    class Inactive : PlayerEvent()
    data class Info(val message: String) : PlayerEvent()
    data class LicenseValidated(val data: LicenseData) : PlayerEvent()
    /**
     * MetadataData is an import alias that avoids a clash with this event's own name; type is a
     * separate string beside the entries.
     */
    data class Metadata(val metadata: MetadataData, val type: String) : PlayerEvent()
    class Muted : PlayerEvent()
    class Unmuted : PlayerEvent()
    data class Paused(val time: Double) : PlayerEvent()
    data class Play(val time: Double) : PlayerEvent()
    data class Playing(val time: Double) : PlayerEvent()
    class PlaybackFinished : PlayerEvent()
    data class PictureInPictureAvailabilityChanged(val isPictureInPictureAvailable: Boolean) : PlayerEvent()
    class PictureInPictureEnter : PlayerEvent()
    class PictureInPictureExit : PlayerEvent()
    /**
     * Both ends are non-null Sources, unlike the quality events, where either side may be null.
     */
    data class PlaylistTransition(val from: Source, val to: Source) : PlayerEvent()
    class Ready : PlayerEvent()
    class RenderFirstFrame : PlayerEvent()
    data class ScalingModeChanged(val from: ScalingMode, val to: ScalingMode) : PlayerEvent()
    /**
     * Each SeekPosition names a Source as well as a time, so from and to may point at different
     * sources.
     */
    data class Seek(val from: SeekPosition, val to: SeekPosition) : PlayerEvent()
    class Seeked : PlayerEvent()
    data class SourceAdded(val source: Source, val index: Int) : PlayerEvent()
    data class SourceRemoved(val source: Source, val index: Int) : PlayerEvent()
    class StallEnded : PlayerEvent()
    class StallStarted : PlayerEvent()
    data class TimeChanged(val time: Double) : PlayerEvent()
    data class TimeShift(val position: Double, val target: Double) : PlayerEvent()
    class TimeShifted : PlayerEvent()
    /**
     * Either quality may be null, so listeners must handle a change from or to no quality at all.
     */
    data class VideoPlaybackQualityChanged(val oldVideoQuality: VideoQuality?, val newVideoQuality: VideoQuality?) : PlayerEvent()
    /**
     * aspectRatio is passed in rather than computed here from width and height, so it need not
     * equal width divided by height.
     */
    data class VideoSizeChanged(val width: Int, val height: Int, val aspectRatio: Float) : PlayerEvent()
    data class VrStereoChanged(val isStereo: Boolean) : PlayerEvent()
    class VrViewingDirectionChange : PlayerEvent()
    class VrViewingDirectionChanged : PlayerEvent()
    /**
     * Warning carries a code but, like Info, is not an ErrorEvent.
     */
    data class Warning(val code: PlayerWarningCode, val message: String) : PlayerEvent()
}
