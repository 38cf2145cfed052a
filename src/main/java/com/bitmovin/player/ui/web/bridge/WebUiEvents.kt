/*
 * Gathers helpers that the web UI's bridge shares: one logger, percent-encoding and quoting of
 * strings bound for the page, naming of events by class, a check on asset locations, and two lists
 * of event classes. Uri.encode leaves letters, digits and _-!.~'()* alone and turns everything
 * else into UTF-8 %XX octets, so "a b/c" becomes "a%20b%2Fc". An event's name is its class's
 * simple name without the enclosing class, so PlayerEvent.Error and SourceEvent.Error both give
 * "Error", and a class with no simple name gives "". The two lists share no class.
 */
package com.bitmovin.player.ui.web.bridge

import android.net.Uri
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import kotlin.reflect.KClass

/**
 * There is one logger for the whole package, named after WebUiController, so these log lines
 * appear under that class.
 */
private val webUiLogger: Logger = LoggerFactory.getLogger(WebUiController::class.java)

/**
 * Returns the same logger on every call.
 */
internal fun logger(): Logger = webUiLogger

/** Percent-encodes [value], for a URL query parameter or a JS string the page decodes. */
internal fun escape(value: String): String = Uri.encode(value)

/**
 * Adds the two quotes and nothing else; the value inside is not escaped. Around escape's output
 * the literal holds no quote or backslash, because Uri.encode turns them into %22 and %5C. For
 * example, escape applied to say "hi" gives say%20%22hi%22, and quote then wraps that in double
 * quotes.
 */
internal fun quote(value: String): String = "\"" + value + "\""

/** The name the page's `fireEvent` receives: the event's class name, e.g. "Ready". */
internal fun eventName(event: Event): String = event::class.simpleName.orEmpty()

/** A location is kept only when it names something; null or blank keeps the earlier one. */
internal fun isValidLocation(location: String?): Boolean = !location.isNullOrBlank()

/**
 * Player and source events forwarded to the page: those the serializers encode, except the UI's
 * own (below) and Impression/LicenseValidated, whose data no module encodes.
 */
internal val playerEventTypes: List<KClass<out Event>> = listOf(
    PlayerEvent.AdBreakFinished::class, PlayerEvent.AdBreakStarted::class, PlayerEvent.AdClicked::class,
    PlayerEvent.AdError::class, PlayerEvent.AdFinished::class, PlayerEvent.AdLinearityChanged::class,
    PlayerEvent.AdManifestLoad::class, PlayerEvent.AdManifestLoaded::class, PlayerEvent.AdQuartile::class,
    PlayerEvent.AdScheduled::class, PlayerEvent.AdSkipped::class, PlayerEvent.AdStarted::class,
    PlayerEvent.AudioPlaybackQualityChanged::class, PlayerEvent.CastAvailable::class,
    PlayerEvent.CastPaused::class, PlayerEvent.CastPlaybackFinished::class, PlayerEvent.CastPlaying::class,
    PlayerEvent.CastStart::class, PlayerEvent.CastTimeUpdated::class, PlayerEvent.CueEnter::class,
    PlayerEvent.CueExit::class, PlayerEvent.Destroy::class, PlayerEvent.DroppedVideoFrames::class,
    PlayerEvent.DvrWindowExceeded::class, PlayerEvent.Error::class, PlayerEvent.Active::class,
    PlayerEvent.Inactive::class, PlayerEvent.Metadata::class, PlayerEvent.Muted::class,
    PlayerEvent.Unmuted::class, PlayerEvent.Paused::class, PlayerEvent.Play::class,
    PlayerEvent.Playing::class, PlayerEvent.PlaybackFinished::class, PlayerEvent.PlaylistTransition::class,
    PlayerEvent.Ready::class, PlayerEvent.RenderFirstFrame::class, PlayerEvent.Seek::class,
    PlayerEvent.Seeked::class, PlayerEvent.SourceAdded::class, PlayerEvent.SourceRemoved::class,
    PlayerEvent.StallEnded::class, PlayerEvent.StallStarted::class, PlayerEvent.TimeChanged::class,
    PlayerEvent.TimeShift::class, PlayerEvent.TimeShifted::class, PlayerEvent.VideoPlaybackQualityChanged::class,
    PlayerEvent.VideoSizeChanged::class, PlayerEvent.VrStereoChanged::class,
    PlayerEvent.VrViewingDirectionChange::class, PlayerEvent.VrViewingDirectionChanged::class,
    PlayerEvent.Warning::class,
    SourceEvent.AudioAdded::class, SourceEvent.AudioRemoved::class, SourceEvent.AudioChanged::class,
    SourceEvent.AudioTrackAdded::class, SourceEvent.AudioTrackRemoved::class, SourceEvent.AudioTrackChanged::class,
    SourceEvent.AudioTracksChanged::class, SourceEvent.AudioDownloadQualityChanged::class,
    SourceEvent.AudioQualityChanged::class, SourceEvent.AudioQualityAdded::class,
    SourceEvent.AudioQualityRemoved::class, SourceEvent.AudioQualitiesChanged::class,
    SourceEvent.DownloadFinished::class, SourceEvent.DrmDataParsed::class, SourceEvent.DurationChanged::class,
    SourceEvent.Error::class, SourceEvent.Warning::class, SourceEvent.Load::class, SourceEvent.Loaded::class,
    SourceEvent.Unloaded::class, SourceEvent.MetadataParsed::class, SourceEvent.SubtitleAdded::class,
    SourceEvent.SubtitleRemoved::class, SourceEvent.SubtitleChanged::class, SourceEvent.SubtitleTrackAdded::class,
    SourceEvent.SubtitleTrackRemoved::class, SourceEvent.SubtitleTrackChanged::class,
    SourceEvent.SubtitleTracksChanged::class, SourceEvent.VideoDownloadQualityChanged::class,
    SourceEvent.VideoQualityChanged::class, SourceEvent.VideoQualityAdded::class,
    SourceEvent.VideoQualityRemoved::class, SourceEvent.VideoQualitiesChanged::class,
)

/** Events of the player's view (fullscreen, picture-in-picture, scaling), emitted by PlayerView. */
internal val uiEventTypes: List<KClass<out Event>> = listOf(
    PlayerEvent.FullscreenEnabled::class, PlayerEvent.FullscreenDisabled::class,
    PlayerEvent.FullscreenEnter::class, PlayerEvent.FullscreenExit::class,
    PlayerEvent.PictureInPictureAvailabilityChanged::class, PlayerEvent.PictureInPictureEnter::class,
    PlayerEvent.PictureInPictureExit::class, PlayerEvent.ScalingModeChanged::class,
)
