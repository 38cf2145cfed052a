/*
 * Checks, from the playback position, whether a scheduled ad should start preloading or should
 * play. Each public check delegates to a private twin that resolves the ad's time for the video
 * duration; when getTimeFor returns null, both checks return false.
 */
package ads2;

/** Timing checks for scheduled ads. */
public abstract class AdTimingUtils {

    public static final boolean isPreloadDue(ScheduledAdItem adItem, double videoCurrentTime, Double videoDuration) {
        return AdTimingUtils.isPreloadDueWithOffset(adItem, videoCurrentTime, videoDuration);
    }

    private static final boolean isPreloadDueWithOffset(ScheduledAdItem adItem, double videoCurrentTime, Double videoDuration) {
        Double scheduledTime = adItem.getTimeFor(videoDuration);
        // Preloading opens preloadOffset before the scheduled time: with a scheduled time of 30.0
        // and an offset of 5.0, this returns true from 25.0 onward.
        return scheduledTime != null && videoCurrentTime >= scheduledTime - adItem.getAdItem().getPreloadOffset();
    }

    private static final boolean isAdDueAt(ScheduledAdItem adItem, double videoCurrentTime, Double videoDuration) {
        Double scheduledTime = adItem.getTimeFor(videoDuration);
        return scheduledTime != null && videoCurrentTime >= scheduledTime;
    }

    public static final boolean isAdDue(ScheduledAdItem adItem, double videoCurrentTime, Double videoDuration) {
        return AdTimingUtils.isAdDueAt(adItem, videoCurrentTime, videoDuration);
    }
}
