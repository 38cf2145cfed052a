/*
 * Connects one offline content to two collaborators. An OfflineManager prepares the content's
 * options and turns chosen options into download requests and removals. The download manager
 * shared for the content's folder then runs that work. Events from the handler go to the listener,
 * errors and warnings go to the event emitter, and download changes go to a track updater built on
 * the main handler. Every public method except getUsedStorage and release first checks released,
 * which release sets once; after that the listener is dropped and no options are posted.
 */
package player.offline

import android.content.Context
import android.os.Handler
import app.events.EventEmitter2
import app.offline.OfflineDownloadManager2
import app.offline.OfflineListener
import app.offline.OfflineManager
import app.errors.toOfflineWarningCode
import app.scope.ScopeFactory
import app.source5.OfflineSource
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadManager
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import downloads.SourceFactory
import downloads.basePath
import downloads.dataFile
import downloads.drmFile
import downloads.getUserAgent2
import downloads.trackDataFile
import file.source.DrmLicenseSession
import java.io.File

/**
 * The pause between checks in getOptions' polling thread, so options reach the listener at most
 * about 20 ms after preparation ends.
 */
private const val OPTIONS_POLL_MS = 20L

/**
 * The downloads of one content: its options from the per-source handler, chosen actions handed to
 * the download manager of its folder, and what the handler reports passed on to the listener.
 */
internal class OfflineDownloadManager(
    private val offlineContent: OfflineSource,
    listener: OfflineContentManagerListener,
    private val eventEmitter: EventEmitter2,
    context: Context,
    private val downloadServiceClass: Class<*>,
    private val networkStateChecker: NetworkStateChecker,
    private val remainingLicenseDuration: () -> DrmLicenseInformation,
    private val scopeFactory: ScopeFactory,
) {
    /**
     * Only the application context is kept, so no Activity stays referenced for this manager's
     * lifetime.
     */
    private val context: Context = context.applicationContext
    /**
     * Nullable so that release can drop it; after that, handler callbacks reach no one.
     */
    private var listener: OfflineContentManagerListener? = listener
    private val userAgent = getUserAgent2(this.context)
    private val sourceConfig = offlineContent.sourceConfig
    private val mainHandler = Handler(this.context.mainLooper)
    /**
     * Volatile because getOptions' background thread and its posted task read it while another
     * thread may call release.
     */
    @Volatile
    private var released = false

    /**
     * Warnings raised while the handler works are mapped to offline warning codes and emitted as
     * OfflineEvent.Warning.
     */
    private val offlineManager: OfflineManager = SourceFactory.createSource(
        offlineContent, userAgent, this.context
    ) { code, message -> eventEmitter.emit(OfflineEvent.Warning(code.toOfflineWarningCode(), message)) }

    /** Stores the track states of this content's downloads, which restricted offline playback reads. */
    private val trackStateListener = object : DownloadManager.Listener {
        private val trackUpdater = OfflineTrackUpdater(mainHandler)
        // Each change in the folder's download manager passes this content and the download to the
        // updater; a removal is handled the same way by removeTracks.
        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) =
            trackUpdater.addTracks(offlineContent, download)
        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) = trackUpdater.removeTracks(offlineContent, download)
    }

    init {
        // downloadManager is declared below this block, but as a getter with no backing field it
        // is already callable here.
        downloadManager.addListener(trackStateListener)
        offlineManager.addListener(object : OfflineListener {
            // A change of state has been stored while other downloads still run; the options
            // reach the listener when they are asked for.
            override fun onReady() = Unit

            override fun onCompleted() {
                listener?.onCompleted(sourceConfig, offlineManager.getOptions())
            }

            override fun onError(offlineErrorCode: OfflineErrorCode, message: String?, exception: Exception?) {
                // A null message is emitted as an empty string.
                eventEmitter.emit(OfflineEvent.Error(offlineErrorCode, message ?: "", exception))
            }

            override fun onSuspended() {
                listener?.onSuspended(sourceConfig)
            }

            override fun onProgress(progress: Float) {
                listener?.onProgress(sourceConfig, progress)
            }

            override fun onResumed() {
                listener?.onResumed(sourceConfig)
            }
        })
    }

    /**
     * There is no backing field: each access asks OfflineDownloadManager2 for this content's
     * manager, creating one if needed.
     */
    private val downloadManager
        get() = OfflineDownloadManager2.getOrCreateManager(offlineContent, context, userAgent)

    private fun checkNotReleased() {
        check(!released) { "You must not use the OfflineContentManager after it has been released." }
    }

    /**
     * The options reach the listener on the main thread once the handler has prepared them; a
     * failed preparation has already been reported as an error.
     */
    fun getOptions() {
        checkNotReleased()
        // Polls off the main thread until the handler is prepared or has failed, or until this
        // manager is released; the answer is then posted to the main looper.
        Thread {
            while (!released && !offlineManager.isPrepared() && !offlineManager.isFailed()) {
                Thread.sleep(OPTIONS_POLL_MS)
            }
            mainHandler.post {
                // Checked again on the main thread because release can happen between the loop
                // ending and this task running; after a failed preparation nothing is posted.
                if (!released && offlineManager.isPrepared()) {
                    listener?.onOptionsAvailable(sourceConfig, offlineManager.getOptions())
                }
            }
        }.start()
    }

    @Synchronized
    @Throws(NoConnectionException::class)
    fun process(offlineContentOptions: OfflineContentOptions) {
        checkNotReleased()
        // The network is checked before any change, so without a connection no download is added
        // or removed.
        if (!networkStateChecker.isNetworkAvailable()) {
            throw NoConnectionException("No network connection available")
        }
        val manager = downloadManager
        // Removals run before additions, against the same manager instance fetched once above.
        for (id in offlineManager.getTracksToRemove(offlineContentOptions)) {
            manager.removeDownload(id as String)
        }
        for (request in offlineManager.getTracks(offlineContentOptions)) {
            manager.addDownload(request as DownloadRequest)
        }
    }

    fun getOfflineSourceConfig(): OfflineSourceConfig {
        checkNotReleased()
        // The licence is read from the content's drm file on every call, and it is null when none
        // is stored.
        return OfflineSourceConfig(
            sourceConfig.url,
            sourceConfig.type,
            DrmLicenseSession(offlineContent.drmFile).readLicense(),
            offlineContent.dataFile,
            offlineContent.trackDataFile,
            true,
        ).also { it.resourceIdentifierCallback = offlineContent.callback }
    }

    /**
     * Measures the content's base folder; this call does not check released.
     */
    fun getUsedStorage(): Long = getFileSize(File(offlineContent.basePath))

    /**
     * Removes every download of this content from its folder's manager and deletes the folder.
     */
    @Synchronized
    fun deleteAll() {
        checkNotReleased()
        // The downloads are removed from the manager before their folder is deleted from disk.
        downloadManager.removeAllDownloads()
        File(offlineContent.basePath).deleteRecursively()
    }

    fun suspend() {
        checkNotReleased()
        // Pauses every download held by this folder's manager, not just a subset of them.
        downloadManager.pauseDownloads()
    }

    fun resume() {
        checkNotReleased()
        // Resumes every download held by this folder's manager.
        downloadManager.resumeDownloads()
    }

    @Synchronized
    fun release() {
        // A second call returns at once; being synchronized, release cannot interleave with
        // process or deleteAll.
        if (released) return
        released = true
        downloadManager.removeListener(trackStateListener)
        offlineManager.release()
        listener = null
    }
}
