/*
 * Keeps one OfflineDownloadManager per absolute content folder, all sharing one thread pool sized
 * from the offline config, and fans pause, resume, listener and status calls out across them. It
 * also owns a single requirements watcher, built lazily by createSource and replaced by
 * updateRequirements, whose callbacks reach every registered watcher listener. Managers are
 * created on first request by getOrCreateManager, which wires in a cached downloader, a download
 * index and the listeners registered so far. At initialization it assigns itself to
 * OfflineDownloadManager's two provider fields, and isReady reports the flag set by
 * setDownloadAllowed.
 */
package app.offline

import android.content.Context
import app.errors.SourceWarningCallback
import app.network.DataSourceFactory
import app.source2.ReadyCheck
import app.source2.SourceFactory
import app.source5.OfflineSource
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadManager
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.media3.exoplayer.scheduler.Requirements
import offline.CachedDownloaderFactory
import offline.EscapedTableDownloadIndex
import offline.OfflineDownloadManager
import offline.OfflineDownloadManagerFactory
import player.offline.DownloadRequirementsListener
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher as DefaultRequirementsWatcher
import downloads.basePath
import downloads.ctnFile
import downloads.dataFile
import downloads.stateFile
import downloads.wctnFile
import com.bitmovin.media3.database.StandaloneDatabaseProvider
import java.io.File
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Handles and tracks multiple downloads.
 * There should only be one manager.
 */
object OfflineDownloadManager2 : ReadyCheck, DownloadManager.Listener, SourceFactory {

    /**
     * Managers by destination folder
     */
    private val managersByFile = hashMapOf<File, OfflineDownloadManager>()

    /**
     * Listeners attached to every manager, current and future; init adds this object itself.
     */
    private val listeners = mutableSetOf<DownloadManager.Listener>()
    /**
     * Pool shared by all managers' downloaders; its core and maximum sizes are kept equal.
     */
    private val executor: ThreadPoolExecutor
    /**
     * Guards creation and replacement of requirementsWatcher.
     */
    private val lock = ReentrantLock()
    private val watcherListeners = mutableSetOf<DefaultRequirementsWatcher.Listener>()
    /**
     * One listener instance is shared by every watcher built here, so replacing the watcher keeps
     * forwarding to watcherListeners and watcherListener.
     */
    private val requirementsListener = DefaultRequirementsWatcher.Listener { watcher, notMetRequirements ->
        notifyRequirementsChanged(watcher, notMetRequirements)
    }
    private var requirementsWatcher: DefaultRequirementsWatcher? = null
    private var downloadAllowed = false
    var watcherListener: DownloadRequirementsListener? = null

    init {
        val maxSimultaneousDownloads =
            OfflineContentManager.offlineConfig.maxSimultaneousSegmentDownloads

        this.executor = ThreadPoolExecutor(
            maxSimultaneousDownloads, maxSimultaneousDownloads,
            5L, TimeUnit.SECONDS, LinkedBlockingDeque()
        )
        // Adding itself here means each manager created later receives this object as a
        // DownloadManager.Listener.
        listeners.add(this)

        OfflineDownloadManager.bitmovinLicenseProvider = this
        OfflineDownloadManager.bitmovinRequirementsProvider = this
    }

    /**
     * Managers are keyed by the absolute form of basePath, so relative and absolute spellings of
     * one folder map to the same manager.
     */
    private fun resolveFile(offlineSource: OfflineSource): File {
        val basePath = offlineSource.basePath
        val destFolder = File(basePath)
        return destFolder.absoluteFile
    }

    private fun ignoreWarning(code: SourceWarningCode, warning: String) {
        // Ignore warnings
    }

    /**
     * Registered listeners are notified before the single optional watcherListener.
     */
    private fun notifyRequirementsChanged(watcher: DefaultRequirementsWatcher, notMetRequirements: Int) {
        for (listener in watcherListeners) {
            listener.onRequirementsStateChanged(watcher, notMetRequirements)
        }

        watcherListener?.onRequirementsStateChanged(watcher, notMetRequirements)
    }

    /**
     * Builds the index, downloader factory and manager for one source and stores it; its only
     * caller holds the managersByFile lock, which keeps two managers from being created for one
     * folder.
     */
    private fun createManager(
        offlineSource: OfflineSource, context: Context, userAgent: String,
        warningCallback: SourceWarningCallback
    ) {
        val cacheFolder = offlineSource.dataFile

        val escapedTableDownloadIndex =
            EscapedTableDownloadIndex(StandaloneDatabaseProvider(context), offlineSource.basePath)

        val file = offlineSource.stateFile
        val file2 = offlineSource.ctnFile
        val file3 = offlineSource.wctnFile

        // The data cache comes from CacheRegistry, so sources sharing a data folder share one
        // SimpleCache, and all downloaders run on the shared executor.
        val downloaderFactory = CachedDownloaderFactory(
            offlineSource,
            CacheRegistry.getCache(cacheFolder, context),
            DataSourceFactory(userAgent, null, warningCallback),
            executor
        )

        val offlineDownloadManager = OfflineDownloadManagerFactory.create(
            context, escapedTableDownloadIndex, downloaderFactory,
            file, file2, file3,
        )

        managersByFile[resolveFile(offlineSource)] = offlineDownloadManager

        // Listeners added before this manager existed are attached now, so addListener callers
        // also reach managers created later.
        synchronized(listeners) {
            for (listener in listeners) {
                offlineDownloadManager.addListener(listener)
            }
        }
    }

    /**
     * True when no manager exists or every manager reports idle.
     */
    fun isIdle(): Boolean {
        synchronized(managersByFile) {
            if (managersByFile.isEmpty()) {
                return true
            }

            for (downloadManager in managersByFile.values) {
                if (!downloadManager.isIdle()) {
                    return false
                }
            }

            return true
        }
    }

    /**
     * Counts a manager as active only while it waits for requirements; with no managers the answer
     * is false.
     */
    fun isAnyActive(): Boolean {
        synchronized(managersByFile) {
            if (managersByFile.isEmpty()) {
                return false
            }

            for (downloadManager in managersByFile.values) {
                if (downloadManager.isWaitingForRequirements()) {
                    return true
                }
            }

            return false
        }
    }

    fun pauseAll() {
        synchronized(managersByFile) {
            for (downloadManager in managersByFile.values) {
                downloadManager.pauseDownloads()
            }
        }
    }

    fun resumeAll() {
        synchronized(managersByFile) {
            for (downloadManager in managersByFile.values) {
                downloadManager.resumeDownloads()
            }
        }
    }

    /**
     * Each caller's listener is recorded even when the watcher already exists; only the first call
     * builds the watcher, and at that point getSource still returns media3's default requirements.
     */
    override fun createSource(context: Context, listener: DefaultRequirementsWatcher.Listener): DefaultRequirementsWatcher {
        watcherListeners.add(listener)

        return lock.withLock {
            var requirementsWatcher = this.requirementsWatcher
            if (requirementsWatcher == null) {
                requirementsWatcher = DefaultRequirementsWatcher(
                    context.applicationContext,
                    requirementsListener,
                    getSource()
                )
                this.requirementsWatcher = requirementsWatcher
            }

            requirementsWatcher
        }
    }

    override fun isReady(): Boolean = downloadAllowed

    override fun getSource(): Requirements {
        return this.requirementsWatcher?.getRequirements() ?: DownloadManager.DEFAULT_REQUIREMENTS
    }

    /**
     * The listener is stored for future managers and attached to every existing one.
     */
    fun addListener(downloadManagerListener: DownloadManager.Listener) {
        synchronized(managersByFile) {
            listeners.add(downloadManagerListener)

            for (downloadManager in managersByFile.values) {
                downloadManager.addListener(downloadManagerListener)
            }
        }
    }

    override fun updateRequirements(requirements: Requirements, context: Context) {
        lock.withLock {
            // A new watcher is built only when the requirements differ, and with no watcher yet
            // any requirements differ; the old one is stopped first and each manager reapplies
            // them.
            if (requirements != requirementsWatcher?.getRequirements()) {
                requirementsWatcher?.stop()
                requirementsWatcher =
                    DefaultRequirementsWatcher(context.applicationContext, requirementsListener, requirements)

                for (downloadManager in managersByFile.values) {
                    downloadManager.reapplyRequirements()
                }
            }

            // The pool is resized on every call, even when the requirements are unchanged.
            val maxSimultaneousDownloads =
                OfflineContentManager.offlineConfig.maxSimultaneousSegmentDownloads

            // Order matters because ThreadPoolExecutor rejects a maximum smaller than the core
            // size: growing 2 to 4 raises the maximum first, shrinking 4 to 2 lowers the core
            // first.
            if (maxSimultaneousDownloads > executor.maximumPoolSize) {
                executor.maximumPoolSize = maxSimultaneousDownloads
                executor.corePoolSize = maxSimultaneousDownloads
            } else {
                executor.corePoolSize = maxSimultaneousDownloads
                executor.maximumPoolSize = maxSimultaneousDownloads
            }
        }
    }

    fun setDownloadAllowed(allowed: Boolean) {
        this.downloadAllowed = allowed
    }

    fun getOrCreateManager(
        offlineContent: OfflineSource,
        context: Context,
        userAgent: String,
        warningCallback: SourceWarningCallback = SourceWarningCallback { code, warning ->
            ignoreWarning(
                code,
                warning
            )
        }
    ): OfflineDownloadManager {
        val destFolder = resolveFile(offlineContent)

        synchronized(managersByFile) {
            // Creation happens inside the managersByFile lock, so concurrent calls for one folder
            // get the same manager.
            if (!managersByFile.containsKey(destFolder)) {
                createManager(offlineContent, context.applicationContext, userAgent, warningCallback)
            }

            return managersByFile[destFolder]!!
        }
    }

    fun removeListener(downloadManagerListener: DownloadManager.Listener) {
        synchronized(listeners) {
            listeners.remove(downloadManagerListener)

            for (downloadManager in managersByFile.values) {
                downloadManager.removeListener(downloadManagerListener)
            }
        }
    }

    /**
     * Sums completed-task counts, not all tasks, across managers.
     */
    fun getTotalCount(): Int {
        synchronized(managersByFile) {
            return managersByFile.values.map { it.getCompletedTaskCount() }.sum()
        }
    }

    /**
     * Builds a new list under the lock by concatenating each manager's current downloads.
     */
    fun getCurrentDownloads2(): List<Download> {
        val currentDownloads = mutableListOf<Download>()

        synchronized(managersByFile) {
            for (downloadManager in managersByFile.values) {
                currentDownloads += downloadManager.getCurrentDownloads()
            }
        }

        return currentDownloads
    }

    /**
     * True as soon as any manager has a current download, whatever its state.
     */
    fun hasActiveDownloads(): Boolean {
        synchronized(managersByFile) {
            for (downloadManager in managersByFile.values) {
                if (downloadManager.getCurrentDownloads().isNotEmpty()) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Combines each manager's not-met requirement flags with bitwise OR, starting from 0; flags 1
     * and 4 from two managers give 5.
     */
    fun getCombinedStopReason(): Int {
        synchronized(managersByFile) {
            return managersByFile.values.map { it.getNotMetRequirements() }.fold(0) { acc, it -> acc.or(it) }
        }
    }
}
