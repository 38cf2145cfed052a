package com.bitmovin.player.core.bitmap

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.webkit.URLUtil
import java.net.URL

/**
 * Helper for loading bitmaps from a URL on a separate thread from the one UI is rendered to.
 */
abstract class BitmapLoadTask(private val assets: AssetManager) : AsyncTask<String?, Void?, Bitmap?>() {
    /**
     * Loads a `Bitmap` from a URL or asset path
     *
     * @param urlOrAssetPath the URL or asset path to the image
     * @return the loaded `Bitmap`, or `null` on error
     */
    protected fun loadBitmap(vararg urlOrAssetPath: String?): Bitmap? {
            // A null first argument yields no bitmap rather than an exception. Only the first
            // argument is ever used.
            val path = urlOrAssetPath[0] ?: return null
            return try {
                // Network URLs are fetched over a connection. Any other string is treated as a
                // path in the app's assets.
                val input = if (URLUtil.isNetworkUrl(path)) {
                    val connection = URL(urlOrAssetPath[0]).openConnection()
                    connection.getInputStream()
                } else {
                    assets.open(urlOrAssetPath[0]!!)
                }
                // Any failure while opening or decoding is logged, and the result is null.
                input.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        override fun doInBackground(vararg urlOrAssetPath: String?): Bitmap? {
            return loadBitmap(*urlOrAssetPath)
    }
}
