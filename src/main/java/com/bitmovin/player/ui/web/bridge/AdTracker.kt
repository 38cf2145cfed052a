/*
 * Adds a nullable current ad to the members it inherits from CastDisposable.
 */
package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.advertising.Ad
import lifecycle.CastDisposable

/** Knows the ad that is playing now, for the page's click-through reports. */
internal interface AdTracker : CastDisposable {
    val currentAd: Ad?
}
