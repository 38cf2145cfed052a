/*
 * Computes a weighted percentage over a chosen set of download ids and reports it to a listener on
 * the main thread at a fixed interval. The work runs on its own HandlerThread: start() sets the
 * running flag and triggers update(), which reschedules itself every updateIntervalMs until stop()
 * or reset() clears the flag. Task ids are added and removed one by one, and only current
 * downloads whose request id is in that set count. The task and state methods are synchronized on
 * the instance.
 */
package app.offline

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.events2.MainThreadDispatcher
import offline.OfflineDownloadManager

open class DownloadProgressTracker(
    private val downloadManager: OfflineDownloadManager,
    private var updateIntervalMs: Long
) :
    Runnable {
    private val thread: HandlerThread
    private val workerHandler: Handler
    private val mainHandler: Handler

    /**
     * Ordered set of download tasks
     */
    private var taskIds: List<String>

    open var progressListener: ((Float) -> Unit)? = null
    private var running = false

    init {
        thread = createHandlerThread("ProgressHandlerThread")
        thread.start()
        mainHandler = createHandler(Looper.getMainLooper())
        workerHandler = createHandler(thread.looper)
        taskIds = listOf()
    }

    private fun postProgress(progress: Float) {
        MainThreadDispatcher.runOnMainThread(mainHandler) {
            progressListener?.invoke(progress)
        }
    }

    /**
     * Starts from the manager's completed-task weight times 100, then adds each tracked download's
     * percent times its weight. Example: completed weight 2 gives 200 over 2; a weight-10 download
     * at 50% makes 700 over 12, about 58.3.
     */
    @Synchronized
    open fun calculateProgress(): Double {
        var totalProgress = downloadManager.getCompletedTaskWeight()
        var progress = totalProgress * 100.0

        val allDownloads = downloadManager.getCurrentDownloads()
        val mappedDownloads = allDownloads.filter {
            taskIds.contains(it.request.id)
        }

        for (downloadProgress in mappedDownloads) {
            val priority = downloadProgress.getDownloadPriority()

            totalProgress += priority
            // Negative percentages, which media3 reports when the size is unknown, are clamped to
            // zero.
            progress += downloadProgress.getPercentDownloaded().coerceAtLeast(0f) * priority
        }

        return if (totalProgress != 0) {
            (progress) / totalProgress
        } else {
            0.0
        }
    }

    @Synchronized
    open fun addTask(taskId: String) {
        if (taskIds.contains(taskId)) {
            return
        }

        this.taskIds += taskId
    }

    @Synchronized
    open fun reset() {
        stop()
        taskIds = listOf()
    }

    @Synchronized
    open fun removeTask(taskId: String) {
        if (!taskIds.contains(taskId)) {
            return
        }

        this.taskIds -= taskId
    }

    @Synchronized
    open fun hasActiveTasks(): Boolean {
        val allDownloads = downloadManager.getCurrentDownloads()
        val mappedDownloads = allDownloads.filter {
            taskIds.contains(it.request.id)
        }

        if (mappedDownloads.isNotEmpty()) {
            for (download in mappedDownloads) {
                // In media3's Download state constants, 2 is downloading and 5 is removing.
                if (download.state == 2 || download.state == 5) {
                    return true
                }
            }
        }

        return false
    }

    @Synchronized
    open fun hasTasks(): Boolean {
        return taskIds.isNotEmpty()
    }

    @Synchronized
    fun isRunning() = running

    open fun quitThread() {
        thread.quit()
    }

    @Synchronized
    open fun start() {
        this.running = true
        update()
    }

    @Synchronized
    open fun stop() {
        this.running = false
        workerHandler.removeCallbacks(this)
    }

    @Synchronized
    open fun update() {
        // The progress is updated with each interval
        if (Looper.myLooper() != thread.looper) {
            // Calls from other threads only post this runnable, so calculation and rescheduling
            // happen on the worker thread.
            workerHandler.post(this)
        } else {
            postProgress(calculateProgress().toFloat())

            if (this.running) {
                // Removing pending callbacks first keeps a single scheduled run even when update()
                // is triggered repeatedly.
                workerHandler.removeCallbacks(this)
                workerHandler.postDelayed(this, updateIntervalMs)
            }
        }
    }

    override fun run() {
        update()
    }
}
