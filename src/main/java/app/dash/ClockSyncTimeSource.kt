package app.dash

import android.os.SystemClock
import clock.ClockSyncService

/**
 * Reads time from the clock sync service instead of the manifest's timing elements.
 */
class ClockSyncTimeSource(
    private val clockSynchronizationService: ClockSyncService
) : CustomDashMediaSource2.LiveConfiguration {
    /**
     * Always false, so the DASH source injects its UTC timing element and resolves it by this clock.
     */
    override fun isLive(): Boolean {
        return false;
    }

    /** The synchronized clock's offset to the device's elapsed real time, as the DASH source takes it. */
    override fun getTargetOffset(): Long {
        return clockSynchronizationService.getSynchronizedTimeMs() - SystemClock.elapsedRealtime()
    }
}
