/*
 * Dagger module providing one shared ScopeFactory created by its companion factory method.
 */
package app.modules

import app.scope.ScopeFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class ScopeModule {
    companion object {
        @Singleton
        @Provides
        fun createScopeProvider(): ScopeFactory {
            // Called once, because the provider is a singleton.
            return ScopeFactory.Companion.createFactory()
        }
    }
}
