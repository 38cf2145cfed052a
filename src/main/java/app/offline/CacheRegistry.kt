package app.offline

import android.content.Context
import com.bitmovin.media3.datasource.cache.SimpleCache
import com.bitmovin.media3.datasource.cache.NoOpCacheEvictor as j_2
import com.bitmovin.media3.database.StandaloneDatabaseProvider as a_2
import java.io.File

/**
 * Keeps one SimpleCache per absolute cache folder path.
 */
object CacheRegistry {
    private val cachesByFile = hashMapOf<File, SimpleCache>()

    @Synchronized
    fun getCache(cacheFolder: File, context: Context): SimpleCache {
        // A new cache is created only when the folder is not yet locked; otherwise the entry
        // already stored for that folder is returned.
        if (!SimpleCache.isCacheFolderLocked(cacheFolder)) {
            cachesByFile[cacheFolder.absoluteFile] =
                SimpleCache(cacheFolder, j_2(), a_2(context))
        }

        return cachesByFile[cacheFolder.absoluteFile]!!
    }
}
