/*
 * Dagger module that builds the singleton PlayerSettings from PlayerConfig.
 */
package app.modules

import com.bitmovin.player.api.PlayerConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import player.state.PlayerSettings

@Module
abstract class PlayerStoreModule {
    companion object {
        @Singleton
        @Provides
        fun createStore(playerConfig: PlayerConfig): PlayerSettings {
            // Created once per component, so later config changes are not reflected here.
            return PlayerSettings.create(playerConfig);
        }
    }
}
