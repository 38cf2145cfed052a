/*
 * Dagger module that links the source event emitter to the player event emitter and shares one
 * base URL exclusion list.
 */
package app.modules

import app.events.EventEmitter4 as EventEmitter
import app.events.EventEmitter3 as PlayerEventEmitter
import app.events.SourceEventEmitter
import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal abstract class EventModule {
    companion object {
        // links the source event emitter to the player event emitter
        @Singleton
        @Provides
        fun linkEventEmitters(sourceEventEmitter: SourceEventEmitter, playerEventEmitter: PlayerEventEmitter): EventEmitter {
            // Linking happens before the return, so everything injecting EventEmitter4 gets an
            // emitter already connected to the player emitter.
            sourceEventEmitter.setPlayerEventEmitter(playerEventEmitter)

            return sourceEventEmitter;
        }

        // create Base Url Exclusion List
        @Singleton
        @Provides
        fun createBaseUrlExclusionList(): BaseUrlExclusionList {
            // A single shared instance, so URL exclusions are visible to everyone that injects it.
            return BaseUrlExclusionList()
        }
    }
}
