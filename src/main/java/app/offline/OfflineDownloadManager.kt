/*
 * Manages the offline download of one source's content on top of a shared download manager. The
 * constructor builds a cache-backed data source, gets a download helper from the subclass, looks
 * up the shared manager and a progress poller, and posts the helper's preparation to a private
 * handler thread. When preparation succeeds, the class runs the subclass hook, loads the stored
 * track states, replays every indexed download and marks itself prepared. Download, connectivity
 * and helper callbacks take the read lock and do nothing once released, and `release` takes the
 * write lock. Thumbnail download and removal requests share the cache key formed from the content
 * id and "thumb".
 */
package app.offline

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import com.bitmovin.media3.exoplayer.offline.DownloadManager
import com.bitmovin.media3.exoplayer.offline.Download as DownloadState
import app.hls.StreamFormat
import app.hls.toUri
import com.bitmovin.media3.common.StreamKey
import app.network.ContextDataSourceFactory
import downloads.encodeLicenseRequest
import downloads.dataFile
import downloads.trackDataFile
import downloads.toResolverFunction
import downloads.SourceFactory
import app.offline.options.OfflineOptionEntry2
import app.offline.options.ThumbnailOptionEntry
import app.tracks.WebVttTrackKey
import app.tracks.TrackState
import app.tracks.TrackStateStore
import app.source5.OfflineSource
import app.errors.SourceWarningCallback
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.cache.CacheDataSource
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import java.io.IOException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import offline.OfflineDownloadManager as ContentDownloadManager
import offline.OfflineStateListener

/**
 * The rate passed, as a Long, to `createProgressTracker` when the poller is built.
 */
private const val PROGRESS_RATE: Int = 1000

/**
 * Subclasses supply the download helper, the download setup and the handling of loaded track
 * states; every other step of the flow runs here.
 */
abstract class OfflineDownloadManager internal constructor(
    private val offlineContent: OfflineSource,
    userAgent: String,
    context: Context,
    private val downloadType: String,
    warningCallback: SourceWarningCallback,
) : OfflineManager {

    private var listener: OfflineListener? = null
    /**
     * Set only at the end of `completePreparation` and cleared again when the helper reports a
     * failure.
     */
    private var prepared = false
    private var failed = false
    /**
     * Lets `notifyPaused` and `notifyResumed` each reach the listener once per change of
     * connectivity.
     */
    private var suspended = false
    /**
     * Once this is true, every callback that holds the read lock returns without acting, so no
     * event reaches a subclass after `release`.
     */
    private var released = false

    /**
     * Serves as the upstream of the cache factory, so a read that misses the cache goes through
     * this factory.
     */
    private val dataSourceFactory: DataSource.Factory = ContextDataSourceFactory(context, userAgent, null, warningCallback)
    private val cacheDataSourceFactory: CacheDataSource.Factory
    private val progressPoller: DownloadProgressTracker
    private val uri: Uri
    private val downloadHelper: DownloadHelper

    private val downloadManager: ContentDownloadManager
    /**
     * Stores the per-track states in the source's track data file and is read once, during
     * preparation.
     */
    private val trackStorage = TrackStateStore(offlineContent.trackDataFile)
    /**
     * Callbacks hold the read lock and `release` holds the write lock. `release` therefore waits
     * for callbacks that are already running, and any callback that starts later sees `released`.
     */
    private val stateLock: ReentrantReadWriteLock = ReentrantReadWriteLock()
    protected var state: OfflineOptionEntryState = OfflineOptionEntryState.NotDownloaded

    /**
     * Runs the helper's preparation and the progress checks away from the thread that built the
     * object.
     */
    private val handlerThread = HandlerThread("trackStateIOHandler")
    private val handler: Handler

    private val downloadListener = object : DownloadManager.Listener {
        override fun onIdle(downloadManager: DownloadManager) = onDownloadManagerIdle()

        override fun onDownloadRemoved(
            downloadManager: DownloadManager,
            download: DownloadState
        ) = onDownloadUpdated(download)

        // `stateFromCode` maps code 4 to Failed, so a download in that state goes to the failure
        // path. Every other state, including a completed download, goes to `updateStorage`.
        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: DownloadState,
            finalException: Exception?
        ) = if (download.state == 4) {
            onDownloadErrored(download, finalException)
        } else {
            onDownloadSucceeded(download)
        }
    }

    private val connectivityListener = object : OfflineStateListener {
        override fun onPaused() = notifyPaused()

        override fun onResumed() = notifyResumed()
    }

    private val managerListener = object: DownloadHelper.Callback {

        override fun onPrepared(helper: DownloadHelper) {
            handleHelperPrepared()
        }

        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            onHelperError(e)
        }

    }

    init {
        cacheDataSourceFactory = CacheDataSource.Factory().apply {
            setCache(CacheRegistry.getCache(offlineContent.dataFile, context))
            setUpstreamDataSourceFactory(dataSourceFactory)
            // Installed only when the source has a callback. Each cache key then comes from the
            // resolver for the data spec.
            offlineContent.callback?.toResolverFunction()?.let { resolver ->
                setCacheKeyFactory { dataSpec -> resolver(dataSpec) }
            }
        }
        uri = offlineContent.sourceConfig.url.toUri()
        downloadHelper = createDownloadHelper(cacheDataSourceFactory, context)
        // The manager is shared per source through `getOrCreateManager`, so listeners are added
        // here and removed again in `release`.
        downloadManager = OfflineDownloadManager2.getOrCreateManager(offlineContent, context, userAgent, warningCallback)
        progressPoller = createProgressTracker(downloadManager, PROGRESS_RATE.toLong())
        handlerThread.start()
        handler = createHandler(handlerThread)
        downloadManager.addStateListener(connectivityListener)
        downloadManager.addListener(downloadListener)
        // At 100 percent the listener is told the download is complete and the poller stops, so
        // later polls send no more progress.
        progressPoller.progressListener = { progress ->
            notifyProgress(progress)

            if (progress >= 100f) {
                notifyDownloadComplete()
                getProgressPoller().stop()
            }
        }

        // Preparation runs on the handler thread. Its callback then leads to `completePreparation`
        // or to `handleHelperFailure`.
        handler.post {
            downloadHelper.prepare(managerListener)
        }

        // Runs on the constructing thread, independently of the preparation posted above.
        prepareDownload()
    }

    fun getDownloadType() = downloadType

    /**
     * Gives null when the source has no thumbnail track. Otherwise the entry takes the current
     * shared state.
     */
    fun getThumbnailMetadata(): ThumbnailOptionEntry? =
        offlineContent.sourceConfig.thumbnailTrack?.let {
            ThumbnailOptionEntry(it.id, state = state)
        }

    protected fun getOfflineContent() = offlineContent

    protected open fun handleDownloadFailure(
        download: DownloadState,
        error: Exception?
    ) {
        // Failure reason 1001 is reported as InsufficientStorage. Every other failure is reported
        // as DownloadFailed with the exception's message.
        if (download.failureReason == 1001)
            sendError(OfflineErrorCode.InsufficientStorage)
        else
            sendError(OfflineErrorCode.DownloadFailed, error?.message, error)
    }

    /**
     * The poller recalculates only while tasks remain, so removing the last task leaves its last
     * progress value as it was.
     */
    protected open fun removeDownloadState(download: DownloadState) {
        progressPoller.removeTask(download.request.id)
        if (progressPoller.hasTasks()) {
            progressPoller.update()
        }
    }

    protected fun getProgressPoller() = progressPoller

    fun getUri() = uri

    protected fun getDownloadHelper() = downloadHelper

    open fun startProgressTracking() {
        progressPoller.start()
    }

    protected open fun onPrepare() {}

    /**
     * Only codes 0, 2 and 5 add a task; `stateFromCode` maps these to Suspended, Downloading and
     * Deleting. Tasks added earlier stay for every other code. With no tasks the poller is reset;
     * otherwise it recalculates and starts.
     */
    protected open fun updateStorage(download: DownloadState){
        if (
            download.state == 0 ||
            download.state == 2 ||
            download.state == 5
        ) {
            progressPoller.addTask(download.request.id)
        }

        if (!progressPoller.hasTasks()) {
            progressPoller.reset()
        } else {
            progressPoller.update()
            progressPoller.start()
        }
    }

    /**
     * Returns true only when the state was not already NotDownloaded.
     */
    protected fun resetToNotDownloaded(): Boolean {
        val oldState = state
        state = OfflineOptionEntryState.NotDownloaded
        return oldState != state
    }

    /**
     * Goes through `nextState`, so Failed followed by code 0 stays Failed and returns false.
     * Downloading followed by code 3 becomes Downloaded and returns true.
     */
    protected fun updateStateFromDownload(download: DownloadState): Boolean {
        val oldState = state
        state = nextState(oldState, download.state)
        return oldState != state
    }

    /**
     * Only a WebVTT track state sets the state. It returns true even when the new state equals the
     * old one.
     */
    protected fun updateStateFromTrack(trackState: TrackState): Boolean {
        if (trackState.type is WebVttTrackKey) {
            state = stateFromCode(trackState.stateCode)
            return true
        }
        return false
    }

    protected fun notifyProgress(progress: Float) {
        listener?.onProgress(progress)
    }

    protected fun notifyDownloadComplete() {
        listener?.onCompleted()
    }

    protected fun notifyReady() {
        listener?.onReady()
    }

    protected fun sendError(errorCode: OfflineErrorCode, descriptionMessage: String? = null, exception: Exception? = null) {
        listener?.onError(errorCode, descriptionMessage, exception)
    }

    /**
     * StreamKey(0, 1, 2) with content id "abc" gives the key "abc0:1:2".
     */
    protected fun getStreamCacheKey(streamKey: StreamKey) =
        cacheKeyFor(cacheKeyFromStreamKey(streamKey))

    private fun cacheKeyFor(fileName: String) =
        cacheKeyForContent(fileName, offlineContent)

    /**
     * Returns early while not suspended, so repeated resume events reach the listener only once.
     */
    protected fun notifyResumed() {
        if (!suspended) return
        suspended = false
        listener?.onResumed()
    }

    protected fun notifyPaused() {
        if (suspended) return
        suspended = true
        listener?.onSuspended()
    }

    /**
     * These private members route listener events into the lock-guarded handlers below.
     */
    private fun onDownloadManagerIdle() = scheduleProgressIfReady()

    private fun onDownloadUpdated(download: DownloadState) = applyDownloadRemoved(download)

    private fun onDownloadSucceeded(download: DownloadState) = updateDownloadState(download)

    private fun onDownloadErrored(download: DownloadState, finalException: Exception?) =
        onDownloadErrorState(download, finalException)

    private fun handleHelperPrepared() = completePreparation()

    private fun onHelperError(error: Exception) = handleHelperFailure(error)

    protected abstract fun createDownloadHelper(dataSourceFactory: DataSource.Factory, context: Context): DownloadHelper

    protected abstract fun prepareDownload()

    protected abstract fun loadTrackStates(trackStates: Array<TrackState>)

    // called when the download manager removes a download
    private fun applyDownloadRemoved(download: DownloadState) = stateLock.read {
        // Downloads removed after `release` leave the poller alone.
        if (released) return@read

        removeDownloadState(download)
    }

    // called for any download change that is not a failure
    private fun updateDownloadState(download: DownloadState) = stateLock.read {
        if (released) return@read

        updateStorage(download)
    }

    // reads the stored track states and hands them to the subclass
    private fun readTrackStates() {
        // If loading fails with an IOException, the error is reported with the file path and
        // `loadTrackStates` is skipped. Preparation still continues.
        val trackStates = try {
            trackStorage.load(*SourceFactory.sourceFactories)
        } catch (e: IOException) {
            sendError(OfflineErrorCode.FileAccessDenied, trackStorage.file.absolutePath)
            return
        }
        loadTrackStates(trackStates)
    }

    private fun onDownloadErrorState(download: DownloadState, finalException: Exception?) = stateLock.read {
        if (released) {
            return@read
        }

        handleDownloadFailure(download, finalException)
    }

    /**
     * Leaves the object unprepared and failed until a later successful preparation resets both
     * flags.
     */
    private fun handleHelperFailure(error: Exception) = stateLock.read {
        if (released) return@read
        prepared = false
        failed = true
        sendError(OfflineErrorCode.General, error.localizedMessage, error)
    }

    /**
     * The stored track states and downloads are loaded before `prepared` becomes true. Progress is
     * scheduled here only if the manager is already initialized; otherwise the manager's idle
     * callback schedules it later.
     */
    private fun completePreparation() = stateLock.read {
        if (released) return@read
        onPrepare()
        readTrackStates()
        loadDownloads()
        prepared = true
        failed = false
        if (downloadManager.isInitialized) {
            scheduleProgressUpdate()
        }
    }

    /**
     * Tracking starts only when some progress already exists, so content that has never been
     * downloaded does not start the poller.
     */
    private fun scheduleProgressUpdate() {
        handler.post {
            if (progressPoller.calculateProgress() > 0.0) {
                startProgressTracking()
            }
        }
    }

    private fun scheduleProgressIfReady() = stateLock.read {
        if (released) return@read
        if (isPrepared) {
            scheduleProgressUpdate()
        }
    }

    /**
     * Loads the initial downloads.
     */
    private fun loadDownloads() {
        try {
            // `use` closes the cursor. Each stored download is replayed through
            // `onDownloadChanged` with no exception, so stored failed downloads reach
            // `handleDownloadFailure` again.
            downloadManager.downloadIndex.getDownloads().use { loadedCursor ->
                if (loadedCursor.moveToFirst()) {
                    do {
                        downloadListener.onDownloadChanged(downloadManager, loadedCursor.download, null)
                    } while (loadedCursor.moveToNext())
                }
            }
        } catch (e: IOException) {
            // A failed index read is only printed, and preparation still finishes as prepared.
            e.printStackTrace()
        }
    }

    /**
     * Repeat calls do nothing. The listener and callbacks are removed before the poller and the
     * handler thread are stopped.
     */
    override fun release() = stateLock.write {
        if (released) {
            return@write
        }

        released = true
        listener = null
        downloadManager.removeListener(downloadListener)
        downloadManager.removeStateListener(connectivityListener)
        progressPoller.progressListener = null
        progressPoller.stop()
        progressPoller.quitThread()
        handler.removeCallbacksAndMessages(null)
        handlerThread.quit()
    }

    override fun isPrepared() = prepared

    override fun isFailed() = failed

    /**
     * Only one listener is kept, and each call replaces the one before it.
     */
    override fun addListener(listener: OfflineListener) {
        this.listener = listener
    }

    /**
     * Builds requests only for a thumbnail track with the Download action. Delete, a null action
     * or a missing thumbnail gives an empty list.
     */
    override fun getTracks(offlineContentOptions: OfflineContentOptions): List<DownloadRequest>
    {
        val thumbnail = offlineContent.sourceConfig.thumbnailTrack
        val thumbnailOptions = offlineContentOptions.thumbnailOption

        if (thumbnailOptions == null || thumbnail == null) {
            return emptyList()
        }

        val licence = offlineContent.encodeLicenseRequest()

        return when (thumbnailOptions.action) {
            null -> emptyList()
            OfflineOptionEntryAction.Delete -> emptyList()
            OfflineOptionEntryAction.Download -> {
                // The request id is the content id followed by "thumb", the same key that
                // `getTracksToRemove` returns for deletion.
                val request = DownloadRequest.Builder(cacheKeyFor("thumb"), Uri.parse(thumbnail.url))
                    .setMimeType(StreamFormat.TextFormat.WebVtt.mimeType)
                    .setData(licence)
                    .build()
                listOf(request)
            }
        }
    }

    /**
     * Mirrors `getTracks`: only the Delete action with a thumbnail track present yields the
     * thumbnail's key.
     */
    override fun getTracksToRemove(offlineContentOptions: OfflineContentOptions): List<String> {
        val thumbnail = offlineContent.sourceConfig.thumbnailTrack
        val thumbnailOptions = offlineContentOptions.thumbnailOption

        if (thumbnailOptions == null || thumbnail == null) {
            return emptyList()
        }
        return when (thumbnailOptions.action) {
            null,
            OfflineOptionEntryAction.Download -> emptyList()
            // The content-prefixed key used as the request id is returned here.
            OfflineOptionEntryAction.Delete -> listOf(cacheKeyFor("thumb"))
        }
    }
}
