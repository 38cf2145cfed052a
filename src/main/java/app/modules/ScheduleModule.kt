package app.modules

import app.hls.CompositeSchedule
import app.hls.DefaultSchedule
import app.hls.TrackFilter as Schedule
import app.hls.SyncTarget
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal abstract class ScheduleModule {
    companion object {
        /**
         * All three parameters have the same type and no qualifier, so they cannot be told apart
         * by type alone. The list order is scte, date range, event stream.
         */
        @Singleton
        @Provides
        fun createCompositeSchedule(
            scteSchedule: @JvmSuppressWildcards Schedule,
            dateRangeSchedule: @JvmSuppressWildcards Schedule,
            eventStreamSchedule: @JvmSuppressWildcards Schedule
        ): SyncTarget {
            return CompositeSchedule(listOf(scteSchedule, dateRangeSchedule, eventStreamSchedule));
        }

        /**
         * The three providers below each return a new DefaultSchedule with the same unqualified
         * type, so which one fills each parameter above is not set by its name.
         */
        @Provides
        @Singleton
        fun createScteSchedule() : Schedule {
            return DefaultSchedule()
        }

        @Provides
        @Singleton
        fun createDateRangeSchedule() : Schedule {
            return DefaultSchedule()
        }

        @Provides
        @Singleton
        fun createEventStreamSchedule() : Schedule {
            return DefaultSchedule()
        }
    }
}
