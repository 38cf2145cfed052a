/*
 * Gives access to the parts a playback session works with: the source metadata, the adapter, the
 * session, the position, duration and buffer, and ad analytics. It also builds `EventData` from
 * given metadata, from defaults or from the current state. `init` returns the features to
 * configure, and `reset`, `clear` and `release` tear state down.
 */
package app.playback

import adapter.PlayerAdapter
import app.source4.DefaultMetadata
import app.source4.SourceMetadata
import com.bitmovin.analytics.data.EventData
import com.bitmovin.analytics.license.FeatureConfigContainer
import content.MainContentPlayer
import license.feature.Feature
import ssai.SsaiAdAnalytics

interface PlayerController {

    /**
     * Nullable, so callers must handle a third state besides true and false.
     */
    fun isActive(): Boolean?

    fun reset()

    fun getPlayerConfig(): SourceMetadata

    fun getAdapter(): PlayerAdapter

    fun getSession(): SessionHandle?

    fun getPosition(): Long

    fun buildEventData(
        metadata: SourceMetadata,
    ): EventData

    fun buildDefaultEventData(): EventData

    fun init(): Collection<Feature<FeatureConfigContainer, *>>

    fun getMetadata(): DefaultMetadata

    fun clear()

    fun buildCurrentEventData(): EventData

    fun getAnalytics(): SsaiAdAnalytics

    fun getBuffer(): MainContentPlayer

    fun getDuration(): Long?

    fun release()
}
