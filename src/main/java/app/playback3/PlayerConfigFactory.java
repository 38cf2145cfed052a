/*
 * A Dagger factory over a single raw provider. get() fetches the current PlayerConfig, casts it
 * and wraps it, so nothing is cached.
 */
package app.playback3;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.bitmovin.player.api.PlayerConfig;

/**
 * Builds a new FallbackStatusLoadErrorPolicy from the provided PlayerConfig for each get() call.
 */
public final class PlayerConfigFactory implements Factory {
    private final Provider configProvider;

    public PlayerConfigFactory(Provider dependencyProvider) {
        this.configProvider = dependencyProvider;
    }

    public static FallbackStatusLoadErrorPolicy createPlayerConfig(PlayerConfig config) {
        return new FallbackStatusLoadErrorPolicy(config);
    }

    public static PlayerConfigFactory create(Provider dependencyProvider) {
        return new PlayerConfigFactory(dependencyProvider);
    }

    @Override
    public FallbackStatusLoadErrorPolicy get() {
        // A provider that yields something other than a PlayerConfig fails here with a
        // ClassCastException.
        return createPlayerConfig((PlayerConfig) this.configProvider.get());
    }
}
