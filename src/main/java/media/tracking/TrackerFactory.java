/*
 * A Dagger factory that builds a MediaPeriodTracker around whatever the held Provider yields, cast
 * to ReadingPeriodTracker. Each get() makes a new tracker and asks the provider again, so whether
 * the inner tracker is shared depends on that provider.
 */
package media.tracking;

import com.bitmovin.media3.exoplayer.analytics.ReadingPeriodTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The player's media period tracker for the component: a new MediaPeriodTracker per get().
 */
public final class TrackerFactory implements Factory<MediaPeriodTracker> {
    private final Provider readingPeriodTrackerProvider;

    public TrackerFactory(Provider readingPeriodTrackerProvider) {
        this.readingPeriodTrackerProvider = readingPeriodTrackerProvider;
    }

    public static TrackerFactory create(Provider readingPeriodTrackerProvider) {
        return new TrackerFactory(readingPeriodTrackerProvider);
    }

    @Override
    public MediaPeriodTracker get() {
        return new MediaPeriodTracker((ReadingPeriodTracker) readingPeriodTrackerProvider.get());
    }
}
