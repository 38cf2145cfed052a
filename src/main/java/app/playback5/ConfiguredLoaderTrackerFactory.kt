/*
 * Builds BufferedPositionTracker loaders whose buffer re-evaluation follows the player's
 * adaptation setting, and keeps the most recent one so callers can read per-track-type buffered
 * positions.
 */
package app.playback5

import app.playback4.PlayerSettings
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import com.bitmovin.media3.exoplayer.source.SequenceableLoader

class ConfiguredLoaderTrackerFactory(private val configService: PlayerSettings) : CompositeSequenceableLoaderFactory {

    /**
     * Replaced by each create and empty call, and null until the first of them.
     */
    private var lastCreatedTracker: BufferedPositionTracker? = null

    override fun create(
        loaders: List<SequenceableLoader>,
        loaderTrackTypes: List<List<Int>>,
    ): SequenceableLoader {
        return LoaderTrackers.create(loaders, loaderTrackTypes).apply {
            // The setting is read once here per tracker, so each tracker keeps the value from when
            // it was built.
            setRebufferingAllowed(configService.playerConfig.adaptationConfig.isRebufferingAllowed)
        }
            .also { lastCreatedTracker = it }
    }

    override fun empty(): SequenceableLoader {
        return LoaderTrackers.create(emptyList(), emptyList()).apply {
            setRebufferingAllowed(configService.playerConfig.adaptationConfig.isRebufferingAllowed)
        }
            .also { lastCreatedTracker = it }
    }

    fun getLastCreatedTracker(): BufferedPositionTracker? {
        return lastCreatedTracker
    }
}
