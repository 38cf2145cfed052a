/*
 * Interface that attaches a ScheduledAdItem and pauses or resumes its playback.
 */
package ad.playback;

import ads2.ScheduledAdItem;

public interface AdPlayback {
    void attach(ScheduledAdItem scheduledAdItem);

    void pause();

    void resume();
}
