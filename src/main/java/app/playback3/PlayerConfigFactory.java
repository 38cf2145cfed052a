package app.playback3;

import com.bitmovin.player.api.PlayerConfig;

/**
 * Wraps the provided PlayerConfig in a new holder for each get() call.
 */
public final class PlayerConfigFactory implements sl.b_2 {
    private final tl.a_2 configProvider;

    public PlayerConfigFactory(tl.a_2 dependencyProvider) {
        this.configProvider = dependencyProvider;
    }

    public static PlayerConfigHolder createPlayerConfig(PlayerConfig config) {
        return new PlayerConfigHolder(config);
    }

    public static PlayerConfigFactory create(tl.a_2 dependencyProvider) {
        return new PlayerConfigFactory(dependencyProvider);
    }

    @Override
    public PlayerConfigHolder get() {
        // The cast fails with ClassCastException if the provider yields something other than
        // PlayerConfig.
        return createPlayerConfig((PlayerConfig) this.configProvider.get());
    }
}
