/*
 * Exposes player, VR, quality, track, subtitle, buffer, fullscreen, cast, picture-in-picture and
 * ad controls to JavaScript in a WebView through @JavascriptInterface methods. Structured values
 * cross the boundary as JSON strings, encoded and decoded with the shared JsonProvider.json
 * instance, while numbers and booleans pass directly. Playback actions and ad click reporting are
 * launched as coroutines in one scope created from the injected factory, so the JavaScript call
 * returns before the action completes. dispose disposes the ad tracker and cancels that scope. UI
 * lifecycle callbacks are forwarded to the injected PlayerStateListener.
 */
package com.bitmovin.player.ui.web.bridge

import android.net.Uri
import android.webkit.JavascriptInterface
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.casting.RemoteControlApi
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import lifecycle.CastDisposable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.scope.ScopeFactory
import player.json.JsonProvider
import app.events2.ThumbnailUtils

/**
 * Implements PlayerStateListener itself only to pass setUiSizes, uiReady and
 * onUnsupportedUiVersionDetected from JavaScript to playerUiListener, and CastDisposable so its
 * owner can end the scope and the ad tracker together.
 */
internal class WebUiBridge(
    private val player: Player,
    private val userInterface: UserInterfaceApi,
    private val playerUiListener: PlayerStateListener,
    private val cast: RemoteControlApi,
    scopeProvider: ScopeFactory,
    private val adTracker: AdTracker,
    private val uiConfig: UiConfig.WebUi,
) : CastDisposable, PlayerStateListener {
    /**
     * Created once per bridge and shared by every launching method; after dispose cancels it, new
     * launches start as cancelled jobs and their bodies never run.
     */
    private val scope = scopeProvider.createScope()

    @JavascriptInterface
    fun getConfig(): String = JsonProvider.json.encodeToString(player.config)

    @JavascriptInterface
    fun getSource(): String? =
        if (player.source?.loadingState == LoadingState.Loaded) {
            JsonProvider.json.encodeToString(player.source?.config)
        } else {
            null
        }

    @JavascriptInterface
    fun getStereo(): Boolean = player.vr.isStereo

    @JavascriptInterface
    fun setStereo(enable: Boolean) {
        player.vr.isStereo = enable
    }

    @JavascriptInterface
    fun getViewingDirection(): String = JsonProvider.json.encodeToString(player.vr.viewingDirection)

    @JavascriptInterface
    fun getViewingDirectionChangeEventInterval(): Double = player.vr.viewingDirectionChangeEventInterval

    @JavascriptInterface
    fun setViewingDirectionChangeEventInterval(interval: Double) {
        player.vr.viewingDirectionChangeEventInterval = interval
    }

    @JavascriptInterface
    fun getViewingDirectionChangeThreshold(): Double = player.vr.viewingDirectionChangeThreshold

    @JavascriptInterface
    fun setViewingDirectionChangeThreshold(threshold: Double) {
        player.vr.viewingDirectionChangeThreshold = threshold
    }

    @JavascriptInterface
    fun setViewingDirection(viewingDirection: String?) {
        // A null string clears the viewing direction by assigning null; malformed JSON makes
        // decodeFromString throw inside the JavaScript call.
        player.vr.viewingDirection = viewingDirection?.let {
            JsonProvider.json.decodeFromString<ViewingDirection?>(it)
        }
    }

    @JavascriptInterface
    fun moveViewingDirection(offset: String?) {
        // A missing offset means no movement
        val offsetVector = if (offset == null) {
            Vector3(0.0, 0.0, 0.0)
        } else {
            // Malformed JSON throws here, before moveViewingDirection is reached.
            JsonProvider.json.decodeFromString<Vector3>(offset)
        }
        player.vr.moveViewingDirection(offsetVector)
    }

    @JavascriptInterface
    fun isGyroscopeEnabled(): Boolean = player.vr.isGyroscopeEnabled

    @JavascriptInterface
    fun enableGyroscope() {
        player.vr.isGyroscopeEnabled = true
    }

    @JavascriptInterface
    fun disableGyroscope() {
        player.vr.isGyroscopeEnabled = false
    }

    @JavascriptInterface
    fun getAvailableVideoQualities(): String = JsonProvider.json.encodeToString(player.availableVideoQualities)

    @JavascriptInterface
    fun getVideoQuality(): String = JsonProvider.json.encodeToString(player.videoQuality)

    @JavascriptInterface
    fun setVideoQuality(qualityId: String) {
        player.setVideoQuality(qualityId)
    }

    @JavascriptInterface
    fun getAvailableAudioQualities(): String = JsonProvider.json.encodeToString(player.availableAudioQualities)

    @JavascriptInterface
    fun getAudioQuality(): String = JsonProvider.json.encodeToString(player.audioQuality)

    @JavascriptInterface
    fun setAudioQuality(qualityId: String) {
        player.setAudioQuality(qualityId)
    }

    @JavascriptInterface
    fun getAvailableAudio(): String =
        JsonProvider.json.encodeToString(player.source?.availableAudioTracks.orEmpty())

    @JavascriptInterface
    fun getAudio(): String = JsonProvider.json.encodeToString(player.audio)

    @JavascriptInterface
    fun setAudio(trackId: String) {
        player.setAudio(trackId)
    }

    @JavascriptInterface
    fun getAvailableSubtitles(): String = JsonProvider.json.encodeToString(player.availableSubtitles)

    @JavascriptInterface
    fun getSubtitle(): String = JsonProvider.json.encodeToString(player.subtitle)

    @JavascriptInterface
    fun setSubtitle(identifier: String?) {
        player.setSubtitle(identifier)
    }

    @JavascriptInterface
    fun getThumbnail(time: Double): String {
        // Reassigned below when the URI needs rewriting; a null thumbnail is encoded as the JSON
        // literal null.
        var thumbnail = player.getThumbnail(time)
        // Newlines in local file URIs are escaped before handing them to the web UI
        if (thumbnail != null && thumbnail.uri.scheme == "file") {
            val modifiedUri = Uri.parse(thumbnail.uri.toString().replace("\n", "%0A"))
            // The copy with the new URI replaces the original, so the encoded JSON carries the
            // escaped form.
            thumbnail = ThumbnailUtils.withUri(thumbnail, modifiedUri)
        }
        return JsonProvider.json.encodeToString(thumbnail)
    }

    @JavascriptInterface
    fun getVolume(): Int = player.volume

    @JavascriptInterface
    fun setVolume(volume: Int) {
        player.volume = volume
    }

    @JavascriptInterface
    fun isMuted(): Boolean = player.isMuted

    @JavascriptInterface
    fun getCurrentTime(): Double = player.currentTime

    @JavascriptInterface
    fun getMaxTimeShift(): Double = player.maxTimeShift

    @JavascriptInterface
    fun getTimeShift(): Double = player.timeShift

    /**
     * Negative durations from the player are reported as 0.0, so -1.0 reaches the page as 0.0,
     * while positive values pass unchanged.
     */
    @JavascriptInterface
    fun getDuration(): Double = player.duration.coerceAtLeast(0.0)

    @JavascriptInterface
    fun isLive(): Boolean = player.isLive

    @JavascriptInterface
    fun getPlaybackSpeed(): Float = player.playbackSpeed

    @JavascriptInterface
    fun setPlaybackSpeed(speed: Float) {
        player.playbackSpeed = speed
    }

    @JavascriptInterface
    fun isPlaying(): Boolean = player.isPlaying

    @JavascriptInterface
    fun isPaused(): Boolean = player.isPaused

    @JavascriptInterface
    fun isStalled(): Boolean = player.isStalled

    @JavascriptInterface
    fun getDroppedVideoFrames(): Int = player.droppedVideoFrames

    /**
     * Reports the forward buffer, the media buffered ahead of the playhead, as a duration; the
     * video variant below reads the same level type for video.
     */
    @JavascriptInterface
    fun getAudioBufferLength(): Double = player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Audio).level

    @JavascriptInterface
    fun getVideoBufferLength(): Double = player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Video).level

    @JavascriptInterface
    fun getPlaybackVideoData(): String = JsonProvider.json.encodeToString(player.playbackVideoData)

    @JavascriptInterface
    fun getPlaybackAudioData(): String = JsonProvider.json.encodeToString(player.playbackAudioData)

    @JavascriptInterface
    fun isFullscreen(): Boolean = userInterface.isFullscreen

    @JavascriptInterface
    fun enterFullscreen(): Unit = userInterface.enterFullscreen()

    @JavascriptInterface
    fun exitFullscreen(): Unit = userInterface.exitFullscreen()

    @JavascriptInterface
    fun isCastAvailable(): Boolean = cast.isCastAvailable

    @JavascriptInterface
    fun isCasting(): Boolean = cast.isCasting

    @JavascriptInterface
    fun castStop(): Unit = cast.castStop()

    @JavascriptInterface
    fun castVideo(): Unit = cast.castVideo()

    @JavascriptInterface
    fun isPictureInPictureAvailable(): Boolean = userInterface.isPictureInPictureAvailable

    @JavascriptInterface
    fun isPictureInPicture(): Boolean = userInterface.isPictureInPicture

    @JavascriptInterface
    fun enterPictureInPicture(): Unit = userInterface.enterPictureInPicture()

    @JavascriptInterface
    fun exitPictureInPicture(): Unit = userInterface.exitPictureInPicture()

    /**
     * These three overrides satisfy PlayerStateListener and delegate unchanged, so the bridge adds
     * no state of its own for UI readiness or size.
     */
    @JavascriptInterface
    override fun setUiSizes(width: Double, height: Double) = playerUiListener.setUiSizes(width, height)

    @JavascriptInterface
    override fun uiReady() = playerUiListener.uiReady()

    @JavascriptInterface
    override fun onUnsupportedUiVersionDetected() = playerUiListener.onUnsupportedUiVersionDetected()

    /**
     * The custom options string is handed over as stored, without parsing; when none is set, the
     * page gets an empty JSON object, "{}".
     */
    @JavascriptInterface
    fun getCustomUiConfigOptions(): String = uiConfig.customOptions ?: "{}"

    @JavascriptInterface
    fun getUiConfig(): String =
        buildJsonObject {
            put("playbackSpeedSelectionEnabled", uiConfig.playbackSpeedSelectionEnabled)
            put("forceSubtitlesIntoViewContainer", uiConfig.forceSubtitlesIntoViewContainer)
        }.toString()

    @JavascriptInterface
    fun play() {
        // Launched rather than called inline, so play runs in the bridge scope and the JavaScript
        // call returns at once; pause, seek, timeShift and skipAd follow the same pattern.
        scope.launch {
            player.play()
        }
    }

    @JavascriptInterface
    fun pause() {
        scope.launch {
            player.pause()
        }
    }

    /**
     * Unlike play and pause, mute and unmute run directly on the calling thread.
     */
    @JavascriptInterface
    fun mute() = player.mute()

    @JavascriptInterface
    fun unmute() = player.unmute()

    @JavascriptInterface
    fun seek(time: Double) {
        scope.launch {
            player.seek(time)
        }
    }

    @JavascriptInterface
    fun timeShift(offset: Double) {
        scope.launch {
            player.timeShift(offset)
        }
    }

    @JavascriptInterface
    fun clickThroughUrlOpened(adId: String?) {
        scope.launch {
            // The current ad is read inside the coroutine, so the comparison uses whichever ad is
            // tracked when the coroutine runs, not when JavaScript called.
            val currentAd = adTracker.currentAd
            // Only report the click for the ad that is currently tracked
            if (currentAd?.id != adId) {
                return@launch
            }
            currentAd?.clickThroughUrlOpened()
        }
    }

    @JavascriptInterface
    fun skipAd() {
        scope.launch {
            player.skipAd()
        }
    }

    /**
     * The tracker is disposed first, then the scope is cancelled, so launches still queued never
     * run and later launching calls from JavaScript do nothing.
     */
    override fun dispose() {
        adTracker.dispose()
        scope.cancel()
    }
}
