package app.modules

import android.content.Context
import app.hls.ComponentFactory
import com.google.android.gms.cast.framework.CastContext
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import player.CastManager

@Module
abstract class DependencyModule {
    companion object {
        /**
         * The cast context is made once by the component factory with the injected Context, when the app
         * has initialized casting (CastManager); without it the player has none.
         */
        @Singleton
        @Provides
        fun createCastContext(dependencyCreator: ComponentFactory, context: Context): CastContext? {
            return if (CastManager.isInitialized()) dependencyCreator.getSharedInstance2(context) else null
        }
    }
}
