/*
 * Tracks which ad is playing from player ad events: an ad start stores that ad, and an ad error or
 * finish clears it. Handlers are attached in init and detached in dispose, which passes references
 * to the same handler functions.
 */
package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.PlayerEvent

/**
 * A concrete implementation of [AdTracker] that provides functionality for managing the state of the current ad
 * within a player.
 */
internal class AdStateTracker(private val player: Player) : AdTracker {
    private fun onAdStarted(event: PlayerEvent.AdStarted) {
        currentAd = event.ad
    }

    private fun onAdError(e: PlayerEvent.AdError) {
        currentAd = null
    }

    private fun onAdFinished(event: PlayerEvent.AdFinished) {
        currentAd = null
    }

    /**
     * Null before the first ad start and after each error or finish; only the handlers above
     * change it.
     */
    override var currentAd: Ad? = null
        private set

    init {
        player.on(PlayerEvent.AdStarted::class, ::onAdStarted)
        player.on(PlayerEvent.AdError::class, ::onAdError)
        player.on(PlayerEvent.AdFinished::class, ::onAdFinished)
    }

    override fun dispose() {
        player.off(::onAdStarted)
        player.off(::onAdError)
        player.off(::onAdFinished)
    }
}
