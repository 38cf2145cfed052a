/*
 * Routes ad items by source type to the Progressive, IMA and Bitmovin factories, and builds
 * per-system maps of ad sources and managers for a given player. IMA support is optional: with no
 * IMA factory, the maps have no Ima entry, IMA items are refused with a warning, and dispose does
 * nothing.
 */
package ads2

import ads.AdsComponent
import adtracking.from
import ad.playback.AdSourceFactory as BitmovinAdvertisingFactory
import app.events.EventEmitter3
import app.events.emitFeatureUnsupportedWarning
import app.events.emitIncorrectApiUsageWarning
import app.player.AdAwarePlayer
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import ima.AdsPlaybackListener

/**
 * Creates scheduled ad items and ad sources for the supported ad systems.
 *
 * @param imaAdvertisingFactory the IMA factory; optional
 */
internal class AdSourceFactory(
  private val eventEmitter: EventEmitter3,
  private val progressiveAdvertisingFactory: AdsComponent,
  private val bitmovinAdvertisingFactory: BitmovinAdvertisingFactory,
  private val imaAdvertisingFactory: AdsPlaybackListener?,
) : AdBreakManager {

  /**
   * Insertion order puts Progressive first and Bitmovin last; the Ima key appears only when the
   * IMA factory is present.
   */
  override fun getAdBreaks(videoAdPlayer: AdAwarePlayer) = buildMap {
    put(AdSystem2.Progressive, progressiveAdvertisingFactory.createAdSource(videoAdPlayer))
    if (imaAdvertisingFactory != null) {
      put(AdSystem2.Ima, imaAdvertisingFactory.createAdsManagerHandler(videoAdPlayer))
    }
    put(AdSystem2.Bitmovin, bitmovinAdvertisingFactory.createAdSource(videoAdPlayer))
  }

  /**
   * Uses the same keys as getAdBreaks but asks each factory for its manager; only the IMA entry
   * depends on the given player.
   */
  override fun getPlannedAdBreaks(videoAdPlayer: AdAwarePlayer) = buildMap {
    put(AdSystem2.Progressive, progressiveAdvertisingFactory.getAdsManager())
    if (imaAdvertisingFactory != null) {
      put(AdSystem2.Ima, imaAdvertisingFactory.createAdsEventHandler(videoAdPlayer))
    }
    put(AdSystem2.Bitmovin, bitmovinAdvertisingFactory.getAdsManager())
  }

  /**
   * Emits a warning and returns null, rather than throwing, for sources that cannot be scheduled,
   * so callers must skip a null result.
   */
  override fun createAd(adItem: AdItem): ScheduledAdItem? = when (adItem.from()) {
    AdSourceType.Progressive -> progressiveAdvertisingFactory.createAdRequest(adItem)
    AdSourceType.Ima -> when (imaAdvertisingFactory) {
      null -> {
        eventEmitter.emitFeatureUnsupportedWarning(
          "Cannot schedule Ads of source type IMA without the IMA SDK. ",
        )
        null
      }

      else -> imaAdvertisingFactory.getAdPlaybackState(adItem)
    }

    AdSourceType.Bitmovin -> bitmovinAdvertisingFactory.createAdRequest(adItem)
    AdSourceType.Unknown -> {
      eventEmitter.emitIncorrectApiUsageWarning("Cannot schedule Ads of source type UNKNOWN")
      null
    }
  }

  override fun dispose() {
    // Only the IMA factory is disposed here.
    imaAdvertisingFactory?.dispose()
  }
}
