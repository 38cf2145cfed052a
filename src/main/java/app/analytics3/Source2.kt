/*
 * Extends AnalyticsApi with the calls the player makes: registering each source with its metadata,
 * sending per-source custom data, setting or clearing the player, and reading SSAI info.
 */
package app.analytics3

import app.source4.SourceErrorEvent
import app.source4.SourceMetadata
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi
import com.bitmovin.player.api.source.Source
import ssai.SsaiInfo

/** The analytics collector as the player and its sources report to it. */
interface Source2 : AnalyticsApi {
  fun addSource(source: Source, sourceMetadata: SourceMetadata)

  fun sendSourceCustomData(source: Source, customData: SourceErrorEvent)

  fun setPlayer(player: Player?)

  val ssai: SsaiInfo
}
