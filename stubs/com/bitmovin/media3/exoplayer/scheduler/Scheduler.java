// Stands in for media3's Scheduler: what schedules a download service's restart once requirements are met.
package com.bitmovin.media3.exoplayer.scheduler;

public interface Scheduler {
    boolean schedule(Requirements requirements, String servicePackage, String serviceAction);

    boolean cancel();

    Requirements getSupportedRequirements(Requirements requirements);
}
