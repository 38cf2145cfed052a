package ads.tracking

import ads.model.AdInfo
import vast.LinearErrorType

/**
 * Events raised for a single ad. Every branch carries the ad it refers to.
 */
sealed interface AdEvent2 {
  val ad: AdInfo

  /** The ad has been loaded. */
  data class Loaded(override val ad: AdInfo) : AdEvent2

  /** The ad was clicked. */
  data class Clicked(override val ad: AdInfo) : AdEvent2

  /** Playback of the ad started. */
  data class Started(override val ad: AdInfo, val viewable: Boolean) : AdEvent2

  /**
   * Carries the VAST error type describing why the ad failed.
   */
  data class Error(override val ad: AdInfo, val vastError: LinearErrorType) : AdEvent2

  /** Playback reached a quartile of the ad. */
  data class Quartile(override val ad: AdInfo, val quartile: ads.tracking.Quartile) : AdEvent2

  /**
   * Paused, Resumed and Skipped carry only the ad.
   */
  data class Paused(override val ad: AdInfo) : AdEvent2

  data class Resumed(override val ad: AdInfo) : AdEvent2

  data class Skipped(override val ad: AdInfo) : AdEvent2

  /**
   * Holds both the muted state before the change and the new volume and muted state, so a mute
   * toggle can be told apart from a volume change.
   */
  data class VolumeChanged(
    override val ad: AdInfo,
    val previousMutedState: Boolean,
    val volume: Float,
    val muted: Boolean
  ) : AdEvent2

  /** Playback progress of the ad. */
  data class Progress(
    override val ad: AdInfo,
    val lastPlaybackTime: Double?,
    val playbackTime: Double,
    val duration: Double
  ) : AdEvent2
}
