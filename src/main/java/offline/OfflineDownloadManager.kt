/*
 * Extends the Media3 download manager in two ways: pause and resume are persisted, confirmed and
 * reported to OfflineStateListener instances, and downloads start only while a license check
 * reports ready. A three-value OfflineState tracks a requested transition. pauseDownloads or
 * resumeDownloads marks it Paused or Resumed, then the onIdle or onDownloadChanged callback clears
 * it, writes Suspended or Resumable to the DownloadStateStore and notifies listeners. At
 * construction the stored status chooses the first transition. The private internal handler
 * records stopped downloads with a license-specific failure reason, and the companion providers
 * supply the readiness check and the requirements.
 */
package offline

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.errors.isLicenseError
import app.offline.getDownloadPriority
import app.source2.DownloadStateStore
import app.storage.DownloadManagerState as DownloadManagerStatus
import app.source2.ReadyCheck
import app.source2.SourceFactory
import android.util.Log
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadManager
import com.bitmovin.media3.exoplayer.offline.DownloaderFactory
import com.bitmovin.media3.exoplayer.offline.WritableDownloadIndex
import com.bitmovin.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher
import java.io.File
import java.io.IOException

/**
 * Download manager for offline playback.
 *
 * Handles the following:
 * - Persists the download manager status across restarts using [DownloadStateStore]
 * - Custom internal handler that only starts downloads while the license provider is ready
 * - Keeping track of the number of completed tasks and their weight
 * - Sending notifications to any [OfflineStateListener] when the download manager is paused
 *   or resumed
 */
open class OfflineDownloadManager(
    context: Context,
    downloadIndex: WritableDownloadIndex,
    downloaderFactory: DownloaderFactory,
    downloadStateFile: File,
    completedTaskCountFile: File,
    completedTaskWeightFile: File
) : DownloadManager(context, downloadIndex, downloaderFactory), DownloadManager.Listener {

    /**
     * None means no transition is pending; Paused and Resumed mean the request reached the
     * superclass but onIdle or onDownloadChanged has not yet confirmed it.
     */
    private var state: OfflineState = OfflineState.None
    /**
     * A HashSet, so adding the same listener twice keeps one entry and addStateListener returns
     * false the second time.
     */
    private val listeners: MutableSet<OfflineStateListener> = HashSet()
    /**
     * Holds the persisted status plus the completed-task count and weight, built from the three
     * files passed to the constructor.
     */
    private val stateStore = DownloadStateStore(
        completedTaskCountFile,
        completedTaskWeightFile,
        downloadStateFile
    )

    /**
     * Replays the persisted status: Suspended pauses, and any other value resumes.
     */
    init {
        if (stateStore.getState() == DownloadManagerStatus.Suspended) {
            pauseDownloads()
        } else {
            resumeDownloads()
        }
        addListener(this)
    }

    private fun notifyListenersPaused() {
        for (listener in listeners) {
            listener.onPaused()
        }
    }

    private fun notifyListenersResumed() {
        for (listener in listeners) {
            listener.onResumed()
        }
    }

    /**
     * Pauses the download manager
     */
    override fun pauseDownloads() {
        // Example: with state None and downloads running, the state becomes Paused and the
        // superclass pauses; when onIdle later fires, Suspended is stored and listeners get
        // onPaused.
        synchronized(state) {
            when (state) {
                OfflineState.None -> {
                    // Already paused with nothing pending, so no transition is recorded and the
                    // superclass is not called again.
                    if (downloadsPaused) {
                        return
                    }
                    state = OfflineState.Paused
                }
                // An unconfirmed resume is cancelled: the state drops to None, so neither
                // Resumable is stored nor onResumed sent for it.
                OfflineState.Resumed -> {
                    state = OfflineState.None
                }
                // A pause is already pending, so a second call changes nothing.
                OfflineState.Paused -> {
                    return
                }
            }
            super.pauseDownloads()
        }
    }

    /**
     * Resumes the download manager
     */
    override fun resumeDownloads() {
        // Mirrors pauseDownloads: None with paused downloads becomes Resumed, a pending pause is
        // cancelled back to None, and a call during a pending resume is ignored.
        synchronized(state) {
            when (state) {
                OfflineState.None -> {
                    if (!downloadsPaused) {
                        return
                    }
                    state = OfflineState.Resumed
                }
                OfflineState.Resumed -> {
                    return
                }
                OfflineState.Paused -> {
                    state = OfflineState.None
                }
            }
            super.resumeDownloads()
        }
    }

    /**
     * Count and weight come from the store, which onDownloadChanged updates for each
     * completed-download event.
     */
    fun getCompletedTaskCount(): Int = stateStore.getCompletedTaskCount()

    fun addStateListener(offlineStateListener: OfflineStateListener): Boolean =
        listeners.add(offlineStateListener)

    fun getCompletedTaskWeight(): Int = stateStore.getCompletedTaskWeight()

    fun removeStateListener(offlineStateListener: OfflineStateListener): Boolean =
        listeners.remove(offlineStateListener)

    /**
     * Posts custom message 1001 straight to the internal handler, whose processMessage answers it
     * with syncTasks.
     */
    fun postResume() {
        pendingMessages++
        internalHandler.sendEmptyMessage(1001)
    }

    fun persistState() {
        stateStore.reloadState()
    }

    /**
     * Replaces the requirements watcher with one from bitmovinRequirementsProvider, starts it and
     * passes the value start returns to the superclass's requirements handling, so the manager
     * acts on the new watcher at once rather than waiting for a change event.
     */
    fun reapplyRequirements() {
        requirementsWatcher = createRequirementsWatcher(context, requirementsListener, getRequirements())
        val networkType = requirementsWatcher.start()
        onRequirementsStateChanged(requirementsWatcher, networkType)
    }

    // Events
    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, exception: Exception?) {
        // Any download change confirms a pending resume: the state clears, Resumable is persisted
        // and listeners get onResumed once.
        synchronized(state) {
            if (state == OfflineState.Resumed) {
                state = OfflineState.None
                stateStore.setState(DownloadManagerStatus.Resumable)
                notifyListenersResumed()
            }
        }

        // State 3 marks a completed download
        if (download.state == 3) {
            // The store is updated on every event whose download state is completed, adding one to
            // the count and the download's priority to the weight.
            stateStore.incrementCompletedTaskCount()
            stateStore.addCompletedTaskWeight(download.getDownloadPriority())
        }
    }

    // Default Events

    override fun onDownloadsPausedChanged(downloadManager: DownloadManager, isStopped: Boolean) = super<DownloadManager.Listener>.onDownloadsPausedChanged(downloadManager, isStopped)

    /**
     * These overrides only forward to the default implementations of DownloadManager.Listener.
     */
    override fun onRequirementsStateChanged(downloadManager: DownloadManager, requirements: Requirements, reason: Int) =
        super<DownloadManager.Listener>.onRequirementsStateChanged(downloadManager, requirements, reason)

    override fun onWaitingForRequirementsChanged(downloadManager: DownloadManager, isRemoved: Boolean) =
        super<DownloadManager.Listener>.onWaitingForRequirementsChanged(downloadManager, isRemoved)

    /**
     * Idle confirms a pending pause: the state clears, Suspended is persisted so the next
     * construction starts paused, and listeners get onPaused. Idle with no pending pause changes
     * nothing.
     */
    override fun onIdle(downloadManager: DownloadManager) {
        synchronized(state) {
            if (state == OfflineState.Paused) {
                state = OfflineState.None
                stateStore.setState(DownloadManagerStatus.Suspended)
                notifyListenersPaused()
            }
        }
    }

    override fun onInitialized(downloadManager: DownloadManager) = super<DownloadManager.Listener>.onInitialized(downloadManager)

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) =
        super<DownloadManager.Listener>.onDownloadRemoved(downloadManager, download)

    /**
     * Internal download handler that checks the license provider before starting downloads
     *
     * @param thread            The thread used by the download manager
     * @param downloadIndex     The download index
     * @param downloaderFactory The downloader factory
     * @param mainHandler       The main handler
     */
    private class LicensedDownloadThread(
        thread: HandlerThread,
        downloadIndex: WritableDownloadIndex,
        downloaderFactory: DownloaderFactory,
        mainHandler: Handler,
        maxParallelDownloads: Int,
        minRetryCount: Int,
        startInDebugMode: Boolean,
        private val bitmovinLicenseProvider: ReadyCheck
    ) : DownloadManager.InternalHandler(
        thread,
        downloadIndex,
        downloaderFactory,
        mainHandler,
        maxParallelDownloads,
        minRetryCount,
        startInDebugMode
    ) {
        // Downloads may start only if the license check reports ready and the superclass's own
        // conditions hold; the license check is evaluated first.
        override fun canStartDownloads(): Boolean {
            return bitmovinLicenseProvider.isReady() && super.canStartDownloads()
        }

        override fun processMessage(message: Message) {
            // 1001 is the message posted by postResume; it is answered with syncTasks and never
            // reaches the superclass.
            if (message.what == 1001) {
                syncTasks()
            } else {
                super.processMessage(message)
            }
        }

        // Writes the final Download without calling the superclass: state 3 or 4, the current time
        // as update time, and failure reason 0 with no exception, 1001 for a license error and 1
        // for any other exception. Example: an exception accepted by isLicenseError yields state 4
        // with reason 1001.
        override fun onDownloadTaskStopped(download: Download, recentException: Exception?) {
            // State 3 is completed, 4 is failed; 1001 is a custom failure reason
            val updatedDownload = Download(
                download.request,
                if (recentException == null) 3 else 4,
                download.startTimeMs,
                System.currentTimeMillis(),
                download.contentLength,
                download.stopReason,
                if (recentException == null) 0
                else if (isLicenseError(recentException)) 1001
                else 1,
                download.progress
            )

            // The download leaves the in-memory list before the index write, so the list posted
            // below no longer contains it.
            downloads.removeAt(getDownloadIndex(updatedDownload.request.id))

            // A failed index write is only logged; the removal and the update to the main thread
            // still happen, so the stored index can differ from memory.
            try {
                downloadIndex.putDownload(updatedDownload)
            } catch (e: IOException) {
                Log.e("Bitmovin", "Failed to update index.", e)
            }

            // Copies the list so the main thread gets a snapshot that later changes on this thread
            // cannot alter.
            val finishedDownloadTask = DownloadManager.DownloadUpdate(
                updatedDownload,
                false,
                ArrayList(downloads),
                recentException
            )
            mainHandler.obtainMessage(2, finishedDownloadTask).sendToTarget()
        }
    }

    companion object {
        /**
         * Shared by every instance and lateinit: reading either one before it is assigned throws
         * UninitializedPropertyAccessException. Both must be set before createInternalHandler,
         * createRequirementsWatcher or getRequirements run.
         */
        lateinit var bitmovinRequirementsProvider: SourceFactory
        lateinit var bitmovinLicenseProvider: ReadyCheck
    }

    override fun createInternalHandler(
        internalThread: HandlerThread,
        downloadIndex: WritableDownloadIndex,
        downloaderFactory: DownloaderFactory,
        mainHandler: Handler
    ): DownloadManager.InternalHandler {
        // Built from the current parallel-download and retry limits and the downloadsPaused value,
        // and given the shared license check.
        return LicensedDownloadThread(
            internalThread,
            downloadIndex,
            downloaderFactory,
            mainHandler,
            getMaxParallelDownloads(),
            getMinRetryCount(),
            downloadsPaused,
            bitmovinLicenseProvider
        )
    }

    /**
     * The requirements argument is not used; both the watcher and getRequirements come from the
     * shared provider.
     */
    override fun createRequirementsWatcher(
        context: Context,
        requirementsListener: RequirementsWatcher.Listener,
        requirements: Requirements
    ): RequirementsWatcher {
        return bitmovinRequirementsProvider.createSource(context, requirementsListener)
    }

    override fun getRequirements(): Requirements {
        return bitmovinRequirementsProvider.getSource()
    }
}
