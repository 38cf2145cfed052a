package app.modules

import app.live.LatencyController
import app.playback4.DvrPlaybackController
import app.playback4.PlaybackControls
import app.player.PlaylistSources
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import player.state.PlaylistState
import player.state.StateHolder

@Module
abstract class PlaylistModule {
    companion object {
        @Singleton
        @Provides
        fun createPlaylistState(
            playerConfig: PlayerConfig,
            playlistConfig: PlaylistConfig,
        ): PlaylistState {

            // Only item ids are kept. first() throws if the playlist config yields no sources, so
            // it must hold at least one item.
            val playlistItems = PlaylistSources.from(playlistConfig).map { item -> item.id }

            return PlaylistState(
                playlistItems = StateHolder(playlistItems),
                activePlaylistItem = StateHolder(playlistItems.first()),
                preloadConfig = StateHolder(playerConfig.adaptationConfig.preload)
            )
        }

        /**
         * The latency controller is wired to the playback controller before it is handed out, so
         * rate changes reach playback from the first injection.
         */
        @Singleton
        @Provides
        fun attachPlaybackService(
            playbackService: DvrPlaybackController,
            timeService: LatencyController,
        ): PlaybackControls {
            timeService.setPlaybackRate(playbackService)

            return playbackService
        }

    }
}
