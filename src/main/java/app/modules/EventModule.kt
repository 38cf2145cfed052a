package app.modules

import app.events.EventEmitter
import app.events.PlayerEventEmitter
import app.events.SourceEventEmitter
import baseurl.BaseUrlExclusionList
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class EventModule {
    companion object {
        // links the source event emitter to the player event emitter
        @Singleton
        @Provides
        fun linkEventEmitters(sourceEventEmitter: SourceEventEmitter, playerEventEmitter: PlayerEventEmitter): EventEmitter {
            sourceEventEmitter.setPlayerEventEmitter(playerEventEmitter)

            return sourceEventEmitter;
        }

        // create Base Url Exclusion List
        @Singleton
        @Provides
        fun createBaseUrlExclusionList(): BaseUrlExclusionList {
            return BaseUrlExclusionList()
        }
    }
}
