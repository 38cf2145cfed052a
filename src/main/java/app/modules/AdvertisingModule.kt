package app.modules

import ad.playback.MacroConfig
import ads2.InternalAdConfig
import com.bitmovin.player.api.PlayerConfig
import dagger.Module
import dagger.Provides
import ima.ImaConfigMapper
import javax.inject.Singleton
import macro.DynamicMacroProvider
import vast.VastClient

/**
 * The ad config is read from the player config once, when the singleton is built. Later edits to
 * that config are not picked up.
 */
@Module
abstract class AdvertisingModule {
    companion object {
        @Singleton
        @Provides
        fun createAdPlaybackConfig(playerConfig: PlayerConfig): InternalAdConfig {
            val advertisingConfig = playerConfig.advertisingConfig;

            // The IMA settings are passed by position after two named arguments, so their place in
            // the argument list matters.
            return InternalAdConfig(
                companionAdContainers = advertisingConfig.companionAdContainers,
                discardAdsWhileCasting = playerConfig.tweaksConfig.discardAdsWhileCasting,
                ImaConfigMapper.fromAdvertisingConfig(advertisingConfig)
            )
        }

        @Singleton
        @Provides
        fun createVastMacroResolver(vastMacroProvider: DynamicMacroProvider): VastClient {
            return VastClient.create(vastMacroProvider);
        }

        /**
         * Wraps the configured macro value provider so it can be injected without the whole player
         * config.
         */
        @Singleton
        @Provides
        fun createMacroValueProvider(
            playerConfig: PlayerConfig,
        ): MacroConfig {
            return MacroConfig(
                macroValueProvider = playerConfig.advertisingConfig.bitmovin.macro.macroValueProvider,
            )
        }
    }
}
