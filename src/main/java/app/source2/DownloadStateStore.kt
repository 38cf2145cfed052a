/*
 * Keeps the download manager state, a completed task count and a completed task weight in memory,
 * each backed by its own file. Values are read from the files once at construction. Every update
 * changes the memory value first and then writes it through. A failed write is only logged or
 * printed, so memory and file can differ until the next successful write. Count and weight updates
 * each hold their own lock.
 */
package app.source2

import android.util.Log
import app.storage.DownloadManagerState
import app.storage.DownloadStateFile
import app.storage.IntValueFile
import java.io.File
import java.io.IOException

class DownloadStateStore(
    completedTasksFile: File,
    completedTaskWeightFile: File,
    offlineStateFile: File,
) {
    /**
     * Separate locks let count and weight updates run at the same time, while the
     * read-modify-write of each is serialized.
     */
    private val completedTasksLock = Any()
    private val completedTaskWeightLock = Any()

    private val offlineStateStore = DownloadStateFile(offlineStateFile)
    private val completedTasksStore = IntValueFile(completedTasksFile)
    private val completedTaskWeightStore = IntValueFile(completedTaskWeightFile)

    private var state: DownloadManagerState = offlineStateStore.read()
    private var completedTaskCount: Int = completedTasksStore.read()
    private var completedTaskWeight: Int = completedTaskWeightStore.read()

    fun incrementCompletedTaskCount() {
        synchronized(completedTasksLock) {
            completedTaskCount += 1
            persistCompletedTaskCount()
        }
    }

    fun getCompletedTaskCount(): Int = completedTaskCount

    fun addCompletedTaskWeight(weight: Int) {
        synchronized(completedTaskWeightLock) {
            completedTaskWeight += weight
            persistCompletedTaskWeight()
        }
    }

    fun getCompletedTaskWeight(): Int = completedTaskWeight

    /**
     * Replaces the in-memory state even when writing it to the file fails.
     */
    fun setState(state: DownloadManagerState) {
        this.state = state
        try {
            offlineStateStore.write(state)
        } catch (e: IOException) {
            Log.d("Bitmovin", "Could not store download manager state")
            e.printStackTrace()
        }
    }

    fun getState(): DownloadManagerState = state

    // Deletes the stored files and reloads the values from the now empty stores.
    fun reloadState() {
        offlineStateStore.delete()
        completedTasksStore.delete()
        completedTaskWeightStore.delete()

        state = offlineStateStore.read()
        completedTaskCount = completedTasksStore.read()
        completedTaskWeight = completedTaskWeightStore.read()
    }

    /**
     * Called only inside the count lock, so the value written is the one just incremented.
     */
    private fun persistCompletedTaskCount() {
        try {
            completedTasksStore.write(completedTaskCount)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun persistCompletedTaskWeight() {
        try {
            completedTaskWeightStore.write(completedTaskWeight)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
