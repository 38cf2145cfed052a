/*
 * Declares everything a player can do: load or unload sources and playlists, control playback,
 * choose qualities, tracks and subtitles, handle ads, attach surfaces and receive activity
 * lifecycle calls. Events come from EventEmitter and casting from RemoteControlApi. Java callers
 * subscribe through the default on, off and next methods. These wrap an EventListener's onEvent as
 * a Kotlin function and pass the Class on as a KClass. Instances come from the companion's create.
 * It turns the config into an engine config and a licence key holder, has the component factory
 * build the player, and then hands that player the component that built it.
 */
package com.bitmovin.player.api

import android.content.Context
import app.playback3.ExoPlayerConfig
import app.playback4.LicenseKeyHolder
import app.player.PlayerImpl
import app.player.PlayerLicenses
import android.view.Surface
import android.view.SurfaceHolder
import android.view.ViewGroup
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.casting.RemoteControlApi
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.VrApi
import player.factory.PlayerComponents

/** The player: plays its [source], emits player and source events, and casts as [RemoteControlApi]. */
interface Player : EventEmitter<Event>, RemoteControlApi {
    val config: PlayerConfig
    /** The active source, or null when nothing is loaded. */
    val source: Source?
    val vr: VrApi
    val buffer: BufferApi

    /**
     * One of three load overloads; the others take a SourceConfig or a PlaylistConfig.
     */
    fun load(source: Source)
    fun unload()
    fun destroy()
    fun play()
    fun pause()
    fun seek(time: Double)
    /** Moves a live stream to [offset] seconds from its live edge (negative or 0). */
    fun timeShift(offset: Double)
    fun mute()
    fun unmute()
    fun skipAd()

    val isPlaying: Boolean
    val isPaused: Boolean
    val isStalled: Boolean
    val isLive: Boolean
    val isMuted: Boolean
    val currentTime: Double
    val duration: Double
    val timeShift: Double
    val maxTimeShift: Double
    var volume: Int
    var playbackSpeed: Float
    val droppedVideoFrames: Int

    val availableVideoQualities: List<VideoQuality>
    val videoQuality: VideoQuality?
    val playbackVideoData: VideoQuality?
    fun setVideoQuality(qualityId: String)
    val availableAudioQualities: List<AudioQuality>
    val audioQuality: AudioQuality?
    val playbackAudioData: AudioQuality?
    fun setAudioQuality(qualityId: String)
    val audio: AudioTrack?
    fun setAudio(trackId: String)
    val availableSubtitles: List<SubtitleTrack>
    val subtitle: SubtitleTrack?
    fun setSubtitle(trackId: String?)
    fun getThumbnail(time: Double): Thumbnail?

    /** The loaded playlist; [load] with a playlist config replaces it. */
    val playlist: playlist.Playlist2
    val lowLatency: LowLatencyApi
    val availableAudio: List<AudioTrack>
    val currentVideoFrameRate: Float
    val playbackTimeOffsetToAbsoluteTime: Double
    val playbackTimeOffsetToRelativeTime: Double
    val isAd: Boolean
    fun load(sourceConfig: SourceConfig)
    fun load(playlistConfig: PlaylistConfig)
    fun preload()
    fun removeSubtitle(trackId: String)
    fun scheduleAd(adItem: AdItem)
    fun setAdViewGroup(group: ViewGroup?)
    fun setMaxSelectableVideoBitrate(bitrate: Int)
    fun setSurface(surface: Surface?)
    fun setSurface(holder: SurfaceHolder?)
    /** The hosting activity's lifecycle, passed on by the app. */
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()

    /** Java-style subscription; [off] finds it again by the same listener. */
    fun <E : Event> on(eventClass: Class<E>, eventListener: EventListener<in E>) = on(eventClass.kotlin, eventListener::onEvent)
    /**
     * Passes no event class, so the call goes to the class-less Kotlin off(action) overload.
     */
    fun <E : Event> off(eventListener: EventListener<in E>) = off<E>(eventListener::onEvent)
    fun <E : Event> off(eventClass: Class<E>, eventListener: EventListener<in E>) = off(eventClass.kotlin, eventListener::onEvent)
    /**
     * Wraps the listener the same way as on; the one-shot behaviour comes from the Kotlin next.
     */
    fun <E : Event> next(eventClass: Class<E>, eventListener: EventListener<in E>) = next(eventClass.kotlin, eventListener::onEvent)

    companion object {
        /** Creates a player through the dependency-injection component (player/factory/PlayerComponents). */
        fun create(context: Context, playerConfig: PlayerConfig = PlayerConfig()): Player {
            val tweaks = playerConfig.tweaksConfig
            // The arguments are positional, so their order must match the ExoPlayerConfig
            // constructor. Eight come from the tweaks, and two, the audio focus and noisy-audio
            // flags, come from the playback config.
            val engine = ExoPlayerConfig(tweaks.shouldApplyTtmlRegionWorkaround, tweaks.devicesThatRequireSurfaceWorkaround,
                tweaks.preferSoftwareDecoding, playerConfig.playbackConfig.handleAudioFocus,
                playerConfig.playbackConfig.handleAudioBecomingNoisy, tweaks.enableMainContentVideoCodecInitializationFallback,
                tweaks.enableMainContentAudioCodecInitializationFallback, tweaks.forceReuseVideoCodecOnColorInfoMismatch,
                tweaks.releasePlayerTimeout, tweaks.detachSurfaceTimeout)
            // A key set in the config wins. Otherwise the key stored for the app is used, and if
            // there is none either, an empty string is passed on.
            val key = playerConfig.key ?: PlayerLicenses.getLicenseKey(context) ?: ""
            // The factory also gets the whole player config, so settings that are not copied into
            // the engine config still reach the component.
            val component = PlayerComponents.createFactory().create(context, playerConfig, LicenseKeyHolder(key), engine)
            // The component's player is cast to PlayerImpl, and a player of any other type throws
            // ClassCastException here. The player is given its own component before it is
            // returned.
            return (component.player as PlayerImpl).also { it.setPlayerComponent(component) }
        }
    }
}
