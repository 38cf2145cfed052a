/*
 * Hands out one shared media3 SimpleCache per absolute cache folder.
 */
package app.offline

import android.content.Context
import com.bitmovin.media3.datasource.cache.SimpleCache
import com.bitmovin.media3.datasource.cache.NoOpCacheEvictor
import com.bitmovin.media3.database.StandaloneDatabaseProvider
import java.io.File

object CacheRegistry {
    private val cachesByFile = hashMapOf<File, SimpleCache>()

    @Synchronized
    fun getCache(cacheFolder: File, context: Context): SimpleCache {
        // An unlocked folder has no live SimpleCache yet, so a non-evicting one is built and
        // stored; a locked folder reuses the instance stored earlier.
        if (!SimpleCache.isCacheFolderLocked(cacheFolder)) {
            cachesByFile[cacheFolder.absoluteFile] =
                SimpleCache(cacheFolder, NoOpCacheEvictor(), StandaloneDatabaseProvider(context))
        }

        return cachesByFile[cacheFolder.absoluteFile]!!
    }
}
