/*
 * Creates an OfflineDownloadManager and passes every argument through unchanged; @JvmStatic lets
 * Java code call create as a static method on the class.
 */
package offline

import android.content.Context
import com.bitmovin.media3.exoplayer.offline.DownloaderFactory
import com.bitmovin.media3.exoplayer.offline.WritableDownloadIndex
import java.io.File

abstract class OfflineDownloadManagerFactory {
    companion object {
        @JvmStatic
        fun create(
            context: Context,
            downloadIndex: WritableDownloadIndex,
            downloaderFactory: DownloaderFactory,
            downloadStateFile: File,
            completedTaskCountFile: File,
            completedTaskWeightFile: File
        ): OfflineDownloadManager = OfflineDownloadManager(
            context,
            downloadIndex,
            downloaderFactory,
            downloadStateFile,
            completedTaskCountFile,
            completedTaskWeightFile
        )
    }
}
