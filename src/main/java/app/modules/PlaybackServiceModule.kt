/*
 * Dagger module exposing the cast playback service as PlaybackControls after registering it with
 * the latency controller.
 */
package app.modules

import app.live.LatencyController
import app.playback4.CastPlayer2 as CastPlaybackService
import app.playback4.PlaybackControls
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal abstract class PlaybackServiceModule {
    companion object {
        @Singleton
        @Provides
        fun bindPlaybackService(
            playbackService: CastPlaybackService,
            timeService: LatencyController
        ): PlaybackControls {
            // Registration happens inside the provider, so the controller knows the service before
            // any consumer receives it.
            timeService.setPlaybackRate(playbackService)

            return playbackService
        }
    }
}
