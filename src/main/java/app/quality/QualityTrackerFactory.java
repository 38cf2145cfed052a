/*
 * Builds the frame rate tracker from a player component and a time source. Both providers are
 * stored and resolved only at get().
 */
package app.quality;

import app.hls.TimeSource;
import app.playback3.PlayerComponent;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's frame rate service for the component: a new FrameRateTracker per get().
 */
public final class QualityTrackerFactory implements Factory<FrameRateTracker> {
    /**
     * Its value is cast to PlayerComponent despite the field's name.
     */
    private final Provider playerListenerProvider;
    private final Provider timeSourceProvider;

    public QualityTrackerFactory(Provider playerListenerProvider, Provider timeSourceProvider) {
        this.playerListenerProvider = playerListenerProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    /**
     * Static equivalent of the constructor, with the same two providers.
     */
    public static QualityTrackerFactory create(Provider playerListenerProvider, Provider timeSourceProvider) {
        return new QualityTrackerFactory(playerListenerProvider, timeSourceProvider);
    }

    @Override
    public FrameRateTracker get() {
        // Raw provider results are cast here, so a type mismatch shows up on the first get().
        return new FrameRateTracker((PlayerComponent) playerListenerProvider.get(), (TimeSource) timeSourceProvider.get());
    }
}
