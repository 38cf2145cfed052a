/*
 * Dagger module providing the playlist state and the DVR playback controls. The playlist state
 * takes its source ids from the parsed playlist config. The DVR controller is registered with the
 * latency controller before it is returned.
 */
package app.modules

import app.live.LatencyController
import app.playback4.DvrPlaybackController
import app.playback4.PlaybackControls
import app.player.PlaylistParser
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import player.state.PlayerStore2 as PlaylistState
import player.state.StateHolder

@Module
abstract class PlaylistModule {
    internal companion object {
        @Singleton
        @Provides
        fun createPlaylistState(
            playerConfig: PlayerConfig,
            playlistConfig: PlaylistConfig,
        ): PlaylistState {

            // Keeps only the item ids, in parsed order.
            val playlistItems = PlaylistParser.parse(playlistConfig).map { item -> item.id }

            // The first id becomes the active source. An empty playlist makes first() throw
            // NoSuchElementException, so at least one item is required.
            return PlaylistState(
                sourceIds = StateHolder(playlistItems),
                activeSourceId = StateHolder(playlistItems.first()),
                isPreloadingEnabled = StateHolder(playerConfig.adaptationConfig.preload)
            )
        }

        @Singleton
        @Provides
        fun attachPlaybackService(
            playbackService: DvrPlaybackController,
            timeService: LatencyController,
        ): PlaybackControls {
            // Registered with the latency controller before being handed out as PlaybackControls.
            timeService.setPlaybackRate(playbackService)

            return playbackService
        }

    }
}
