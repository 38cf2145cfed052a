/*
 * Exposes a player's analytics API by resolving the PlayerAnalyticsListener registered on its
 * internal player. Both properties are null when no listener was registered.
 */
package app.analytics3

import app.events2.asInternalPlayer
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi

/**
 * @see AnalyticsApi
 */
val Player.analytics: AnalyticsApi?
  get() = playerAnalyticsListener?.analyticsApi

val Player.playerAnalyticsListener: PlayerAnalyticsListener?
  get() = asInternalPlayer().resolve(PlayerAnalyticsListener::class)
