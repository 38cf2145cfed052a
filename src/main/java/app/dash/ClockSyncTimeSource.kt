package app.dash

import clock.ClockSyncService

/**
 * Reads time from the clock sync service instead of the manifest's timing elements.
 */
class ClockSyncTimeSource(
    private val clockSynchronizationService: ClockSyncService
) : DashClock.TimeSource {
    /**
     * Always false, so no separate sync is ever asked for before the time is read.
     */
    override fun isSyncRequired(): Boolean {
        return false;
    }

    override fun getCurrentTimeMs(): Long {
        return clockSynchronizationService.getSynchronizedTimeMs()
    }
}
