package app.modules

import app.hls.CompositeSchedule
import app.hls.DefaultSchedule
import app.hls.TrackFilter as Schedule
import app.hls.SyncTarget
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
internal abstract class ScheduleModule {
    companion object {
        /**
         * All three parameters have the same type, so each carries a qualifier to tell them
         * apart. The list order is scte, date range, event stream.
         */
        @Singleton
        @Provides
        fun createCompositeSchedule(
            @Named("scte") scteSchedule: @JvmSuppressWildcards Schedule,
            @Named("dateRange") dateRangeSchedule: @JvmSuppressWildcards Schedule,
            @Named("eventStream") eventStreamSchedule: @JvmSuppressWildcards Schedule
        ): SyncTarget {
            return CompositeSchedule(listOf(scteSchedule, dateRangeSchedule, eventStreamSchedule));
        }

        /**
         * The three providers below each return a new DefaultSchedule with the same type, and
         * each qualifier sets which parameter above it fills.
         */
        @Provides
        @Singleton
        @Named("scte")
        fun createScteSchedule() : Schedule {
            return DefaultSchedule()
        }

        @Provides
        @Singleton
        @Named("dateRange")
        fun createDateRangeSchedule() : Schedule {
            return DefaultSchedule()
        }

        @Provides
        @Singleton
        @Named("eventStream")
        fun createEventStreamSchedule() : Schedule {
            return DefaultSchedule()
        }
    }
}
