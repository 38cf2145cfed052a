package offline

import android.content.Context
import c3.c0_2
import c3.w_2
import java.io.File

/**
 * Gives Java callers a static entry point; the manager takes no extra settings beyond the files
 * that persist its state.
 */
abstract class OfflineDownloadManagerFactory {
    companion object {
        @JvmStatic
        fun create(
            context: Context,
            downloadIndex: c0_2,
            downloaderFactory: w_2,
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
