/*
 * Decodes a bitmap on the IO dispatcher, reading network URLs through a URL connection and any
 * other path through the asset manager; any exception is printed and becomes null, and the opened
 * stream is closed in every case.
 */
package com.bitmovin.player.ui.web.support

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.URLUtil
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Loads a [Bitmap] from either an asset path or a network URL. Returns null for an empty path or on failure.
 */
internal object BitmapLoader {
    suspend fun loadBitmap(
        assetManager: AssetManager,
        path: String,
    ): Bitmap? = withContext(Dispatchers.IO) {
        // Throws cancellation before any I/O if the calling coroutine is already cancelled.
        ensureActive()
        if (path.isEmpty()) return@withContext null
        var inputStream: InputStream? = null
        try {
            when {
                URLUtil.isNetworkUrl(path) -> {
                    inputStream = URL(path).openConnection().inputStream
                    BitmapFactory.decodeStream(inputStream)
                }
                else -> {
                    inputStream = assetManager.open(path)
                    BitmapFactory.decodeStream(inputStream)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        } finally {
            // Runs even when decoding threw; the variable stays null only if opening the stream
            // failed.
            inputStream?.close()
        }
    }
}
