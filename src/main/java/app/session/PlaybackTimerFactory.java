/*
 * Dagger factory that makes a ConfiguredLoaderTrackerFactory from the player settings, asking the
 * settings provider anew on each get().
 */
package app.session;

import app.playback4.PlayerSettings;
import app.playback5.ConfiguredLoaderTrackerFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's loader tracker factory for the component: a new ConfiguredLoaderTrackerFactory per get().
 */
public final class PlaybackTimerFactory implements Factory<ConfiguredLoaderTrackerFactory> {
    private final Provider settingsProvider;

    public PlaybackTimerFactory(Provider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public static PlaybackTimerFactory create(Provider settingsProvider) {
        return new PlaybackTimerFactory(settingsProvider);
    }

    @Override
    public ConfiguredLoaderTrackerFactory get() {
        // The raw provider's value is cast to PlayerSettings, so a different type fails here with
        // ClassCastException. Every call builds a new instance.
        return new ConfiguredLoaderTrackerFactory((PlayerSettings) settingsProvider.get());
    }
}
