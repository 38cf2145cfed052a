/*
 * Dagger module whose VR renderer binding is nullable, so consumers must handle null.
 */
package app.modules

import com.bitmovin.player.api.vr.VrRenderer
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class VrModule {
    companion object {
        /**
         * Singleton of a null value: every injection site receives null.
         */
        @Singleton
        @Provides
        fun createVrRenderer(): VrRenderer? {
            // no VR renderer is provided
            return null
        }
    }
}
