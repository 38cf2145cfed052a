/*
 * A stateless Dagger factory with one shared instance that is created lazily. The nested holder
 * class is initialised on the first getInstance call, and JVM class initialisation runs that only
 * once, even with concurrent callers. get() itself caches nothing and returns a fresh collector
 * every time.
 */
package media.tracking;

import com.bitmovin.media3.common.util.Clock;
import com.bitmovin.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import com.bitmovin.media3.exoplayer.analytics.ReadingPeriodTracker;
import dagger.internal.Factory;

/**
 * The reading-period tracker that the media period tracker hands the period being read to, for
 * the component: a new plain analytics collector on the default clock per get().
 */
public final class TrackerSourceFactory implements Factory<ReadingPeriodTracker> {
    public static TrackerSourceFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public ReadingPeriodTracker get() {
        return new DefaultAnalyticsCollector(Clock.DEFAULT);
    }

    private abstract static class InstanceHolder {
        private static final TrackerSourceFactory INSTANCE = new TrackerSourceFactory();
    }
}
