/*
 * Dagger module providing one shared EmptyState instance for the whole component.
 */
package app.modules

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import state.EmptyState

@Module
abstract class EmptyStateModule {
    companion object {
        @Singleton
        @Provides
        fun createEmptyState(): EmptyState {
            return EmptyState()
        }
    }
}
