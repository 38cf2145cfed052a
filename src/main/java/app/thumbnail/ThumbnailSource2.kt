/*
 * Reads a thumbnail track's bytes on the IO scope from a network URL, an app asset or a local
 * file, chosen by the form of the uri. An empty uri, any other form, an IOException or a
 * cancellation yields a Failure carrying a ThumbnailLoadingFailed warning instead of throwing. A
 * successful read wraps the bytes in Success.
 */
package app.thumbnail

import android.content.res.AssetManager
import android.net.Uri
import android.webkit.URLUtil
import app.hls.toUrl
import app.scope.ScopeFactory
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.media3.common.util.Util
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

class ThumbnailSource2(
    private val assets: AssetManager,
    private val scopeProvider: ScopeFactory,
) : ResourceLoader {

    override suspend fun load(uri: String): ThumbnailLoaderResult =
        withContext(scopeProvider.scopeProvider.ioScope) {
            // An empty uri is rejected before any stream is opened, with the same warning as a
            // failed read.
            if (uri.isEmpty()) {
                return@withContext ThumbnailLoaderResult.Failure(
                    SourceEvent.Warning(
                        code = SourceWarningCode.ThumbnailLoadingFailed,
                        message = "Could not load thumbnail track",
                    ),
                )
            }

            try {
                // Asset URLs are matched before the local-file branch because they also use the
                // file scheme and would otherwise be read from the file system.
                val inputStream = when {
                    URLUtil.isNetworkUrl(uri) -> runTraced {
                        val url = "$uri".toUrl()
                        // Only the connect timeout is set, to 10 000 ms; the read timeout is left
                        // unchanged.
                        url.openConnection()
                            .apply { connectTimeout = 10 * 1000 }
                            .getInputStream()
                    }

                    URLUtil.isAssetUrl(uri) -> runTraced {
                        // AssetManager expects a path relative to the assets folder
                        assets.open(uri.removePrefix("file:///android_asset/"))
                    }

                    else -> {
                        val u = Uri.parse(uri)
                        if (Util.isLocalFileUri(u)) {
                            runTraced {
                                // Falls back to the raw string when the parsed URI has no path.
                                FileInputStream(u.path ?: uri)
                            }
                        } else {
                            // Unrecognised schemes throw IOException so the catch below turns them
                            // into a Failure.
                            throw IOException("Unable to categorize uri scheme")
                        }
                    }
                }

                // use closes the stream whether or not the read succeeds.
                inputStream.use {
                    ThumbnailLoaderResult.Success(it.readFully())
                }
            } catch (e: IOException) {
                logger.error("Could not load thumbnail track", e)
                ThumbnailLoaderResult.Failure(
                    SourceEvent.Warning(
                        code = SourceWarningCode.ThumbnailLoadingFailed,
                        message = "Could not load thumbnail track",
                    ),
                )
            } catch (e: CancellationException) {
                logger.warn("Thumbnails download has been cancelled", e)
                ThumbnailLoaderResult.Failure(
                    SourceEvent.Warning(
                        code = SourceWarningCode.ThumbnailLoadingFailed,
                        message = "Thumbnails download has been cancelled",
                    ),
                )
            }
        }
}
