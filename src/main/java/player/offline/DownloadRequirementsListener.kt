/*
 * Keeps the Scheduler's registration in step with download activity, once at construction and
 * again on every watcher change. scheduledRequirements remembers the last successful schedule, so
 * an unchanged set is not scheduled again. An empty Requirements(0) marks that nothing is
 * scheduled.
 */
package player.offline

import android.content.Context
import app.offline.OfflineDownloadManager2
import com.bitmovin.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher
import com.bitmovin.media3.exoplayer.scheduler.Scheduler

/**
 * Observes the current download requirements and schedules the download service with them.
 * If no requirements are needed or they can't be scheduled, the scheduling is cancelled.
 */
class DownloadRequirementsListener(
    private val context: Context,
    private val requirementsManager: Scheduler?,
    private var scheduledRequirements: Requirements
) : RequirementsWatcher.Listener {

    init {
        updateScheduling()
    }

    private fun resetRequirements() {
        // Cancelling only when the recorded value is not already empty means that repeated resets
        // do not call cancel again.
        val requirements = Requirements(0);
        if (scheduledRequirements != requirements) {
            requirementsManager?.cancel()
            scheduledRequirements = requirements
        }
    }

    override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, reason: Int) {
        updateScheduling()
    }

    fun updateScheduling(): Boolean {
        val activeDownloads =  OfflineDownloadManager2.isAnyActive()
        if (requirementsManager == null) {
            // Without a scheduler, the method returns true only when no download is active.
            return !activeDownloads
        } else if (!activeDownloads) {
            resetRequirements()
            return true
        }

        val requirements =  OfflineDownloadManager2.getSource();
        val supportedRequirements = requirementsManager.getSupportedRequirements(requirements)
        // Requirements count as met only if the scheduler supports every requested flag. If it
        // drops even one flag, scheduling is cancelled and the method returns false.
        val requirementsMet = supportedRequirements == requirements

        if (requirementsMet) {
            if (scheduledRequirements == requirements) {
                return true
            }

            val scheduled = requirementsManager.schedule(
                requirements,
                context.packageName,
                "com.bitmovin.media3.exoplayer.downloadService.action.RESTART")
            // If schedule fails, the code falls through to the reset and returns false.
            if (scheduled) {
                scheduledRequirements = requirements
                return true
            }
        }

        resetRequirements()
        return false
    }
}
