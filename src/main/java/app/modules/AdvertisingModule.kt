/*
 * Dagger module that turns the player's advertising configuration into singleton ad settings, a
 * VAST client and a macro configuration. Each provider reads PlayerConfig independently, so none
 * depends on another.
 */
package app.modules

import ad.playback.MacroConfig
import ads2.InternalAdConfig
import com.bitmovin.player.api.PlayerConfig
import dagger.Module
import dagger.Provides
import ima.fromAdvertisingConfig
import javax.inject.Singleton
import ads.macros.DynamicMacroProvider
import app.vast.VastClient

@Module
internal abstract class AdvertisingModule {
    companion object {
        @Singleton
        @Provides
        fun createInternalAdConfig(playerConfig: PlayerConfig): InternalAdConfig {
            // The advertising config is read once and used for both the companion containers and
            // the converted third argument.
            val advertisingConfig = playerConfig.advertisingConfig;

            // The third argument is positional after two named ones. It must stay in third place,
            // holding the result of fromAdvertisingConfig.
            return InternalAdConfig(
                companionAdContainers = advertisingConfig.companionAdContainers,
                discardAdsWhileCasting = playerConfig.tweaksConfig.discardAdsWhileCasting,
                fromAdvertisingConfig(advertisingConfig)
            )
        }

        @Singleton
        @Provides
        fun createVastClient(vastMacroProvider: DynamicMacroProvider): VastClient {
            // The client is bound to the injected dynamic macro provider.
            return VastClient.create(vastMacroProvider);
        }

        @Singleton
        @Provides
        fun createMacroConfig(
            playerConfig: PlayerConfig,
        ): MacroConfig {
            // Only the macro value provider from the bitmovin advertising section is carried over.
            return MacroConfig(
                macroValueProvider = playerConfig.advertisingConfig.bitmovin.macro.macroValueProvider,
            )
        }
    }
}
