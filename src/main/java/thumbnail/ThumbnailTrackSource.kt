/*
 * Loads a thumbnail track from a request URL and parses it into one single-quality track. Every
 * failure becomes a warning sent to the deficiency service, and the caller gets an empty list
 * instead of an exception. A load failure passes on the loader's own warning. An IOException or
 * IllegalArgumentException from parsing goes to reportError, which picks the warning.
 */
package thumbnail

import com.bitmovin.media3.common.ParserException
import com.bitmovin.media3.extractor.text.SubtitleDecoderException
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import app.errors.SourceDeficiencyService as DeficiencyService
import java.io.IOException
import app.thumbnail.ResourceLoader
import app.thumbnail.ThumbnailLoaderResult
import app.thumbnail.ThumbnailRequest
import app.thumbnail.ThumbnailTrack

internal class ThumbnailTrackSource(
    private val loader: ResourceLoader,
    private val webVttThumbnailParser: ThumbnailParser,
    private val deficiencyService: DeficiencyService
) {
    /**
     * Looks at the wrapped cause, not the exception itself. A parser that wraps decoder errors, as
     * WebVttThumbnailParser does with IOException(e), leaves a SubtitleDecoderException or
     * ParserException as the cause, and that is reported as an unsupported format. Any other cause
     * is reported as a failed load with a generic message.
     */
    private fun reportError(e: Exception) {
        val cause = e.cause
        val warning = when (cause) {
            is SubtitleDecoderException, is ParserException -> {
                ThumbnailLog.logger.info("Could not parse thumbnail track", e)
                SourceEvent.Warning(
                    SourceWarningCode.UnsupportedCodecOrFormat,
                    "Could not parse thumbnail track: ${cause.message}"
                )
            }
            else -> {
                ThumbnailLog.logger.info("Could not load thumbnail track", e)
                SourceEvent.Warning(
                    SourceWarningCode.ThumbnailLoadingFailed,
                    "Could not load thumbnail track"
                )
            }
        }
        deficiencyService.onWarning(warning)
    }

    suspend fun parse(request: ThumbnailRequest.Source): List<ThumbnailTrack> =
        when (val result = loader.load(request.url)) {
            is ThumbnailLoaderResult.Success -> {
                try {
                    val thumbnails = webVttThumbnailParser.parse(result.data, request.url)
                    listOf(ThumbnailTrack.SingleQualityThumbnailTrack(thumbnails))
                } catch (e: IOException) {
                    reportError(e)
                    emptyList()
                } catch (e: IllegalArgumentException) {
                    reportError(e)
                    emptyList()
                }
            }
            is ThumbnailLoaderResult.Failure -> {
                // The loader has already built this warning, so it is forwarded unchanged.
                deficiencyService.onWarning(result.warning)
                emptyList()
            }
        }
}
