/*
 * Reports the size of the current display mode. The size is read once, on the first request, and
 * reused after that, so display changes after the first read are not seen.
 */
package app.hls

import android.content.Context
import com.bitmovin.media3.common.util.Util

class DisplaySizeProvider(private val context: Context) : DisplaySizeSource {
    private val cachedDisplaySize: Resolution by lazy {
        Util.getCurrentDisplayModeSize(context).toResolution()
    }

    override fun getDisplaySize(): Resolution = cachedDisplaySize
}
