/*
 * Copies a thumbnail onto a new URI and stores in its text that URI plus a media fragment. The
 * fragment names which of x, y, width and height are present and gives their values.
 */
package app.events2

import android.net.Uri
import com.bitmovin.player.api.media.thumbnail.Thumbnail

object ThumbnailUtils {
    /**
     * Letters go into the key after '#' and values into a separate comma list, and -1 marks a
     * field as absent. For example, x=10, y=-1, width=64, height=36 on "a.jpg" gives
     * "a.jpg#xwh=10,64,36".
     */
    fun buildFragmentUri(x: Int, y: Int, width: Int, height: Int, uri: String): String {
        val uriBuilder = StringBuilder(uri)
        val fragmentUriBuilder = StringBuilder()

        uriBuilder.append("#")

        val shouldIncludeX = x != -1
        val shouldIncludeY = y != -1
        val shouldIncludeWidth = width != -1
        val shouldIncludeHeight = height != -1

        if (shouldIncludeX) {
            uriBuilder.append("x")
            fragmentUriBuilder.append(x)
        }
        if (shouldIncludeY) {
            uriBuilder.append("y")
            if (fragmentUriBuilder.isNotEmpty()) {
                fragmentUriBuilder.append(",")
            }
            fragmentUriBuilder.append(y)
        }
        if (shouldIncludeWidth) {
            uriBuilder.append("w")
            if (fragmentUriBuilder.isNotEmpty()) {
                fragmentUriBuilder.append(",")
            }
            fragmentUriBuilder.append(width)
        }
        if (shouldIncludeHeight) {
            uriBuilder.append("h")
            if (fragmentUriBuilder.isNotEmpty()) {
                fragmentUriBuilder.append(",")
            }
            fragmentUriBuilder.append(height)
        }
        // With all four fields at -1 no '=' is added, so the result ends in a bare '#'.
        if (fragmentUriBuilder.isNotEmpty()) {
            uriBuilder.append("=")
            uriBuilder.append(fragmentUriBuilder)
        }
        return uriBuilder.toString()
    }

    /**
     * The uri field holds newUri itself, while text holds its string with the fragment appended.
     */
    @JvmStatic
    fun withUri(base: Thumbnail, newUri: Uri): Thumbnail = base.copy(
        uri = newUri,
        text = buildFragmentUri(base.x, base.y, base.width, base.height, newUri.toString())
    )
}
