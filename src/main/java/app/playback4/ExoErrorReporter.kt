/*
 * Listens for Media3 player errors and routes each one either to a per-source warning listener or
 * to the player-wide deficiency sink. The listener is added in init and removed in dispose, and
 * the disposed flag silences any later callback. Source errors need a source key from the current
 * timeline. Renderer errors split into DRM, decoder-init, decoder and other cases, and unexpected
 * errors go straight to the sink. ErrorCodeMapper supplies every code and detail map.
 */
package app.playback4

import android.media.MediaCodec
import app.errors.SourceDeficiencyService as DeficiencyService
import app.errors.PlayerDeficiencyService as ErrorSink
import app.errors.unwrap
import lifecycle.CastDisposable
import app.playback3.PlayerController
import com.bitmovin.media3.common.PlaybackException
import com.bitmovin.media3.exoplayer.ExoPlaybackException
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecDecoderException
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.media3.common.Player

/**
 * Bridges Media3's error callback into the diagnostics/error pipeline.
 */
internal class ExoErrorReporter(
    private val deficiencyService: ErrorSink,
    private val exoPlayer: PlayerController,
    private val sourceProvider: PlaylistSources
) : CastDisposable {
    /**
     * Set only in dispose and never reset, so a disposed reporter stays silent.
     */
    private var disposed = false
    private val listener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            if (isDisposed) {
                return
            }
            // Errors that are not ExoPlaybackException are dropped, and a type other than 0, 1 or
            // 2 matches no branch, so nothing is reported for it.
            val exoError = error as? ExoPlaybackException ?: return
            // 0 = source, 1 = renderer, 2 = unexpected
            when (exoError.type) {
                0 -> reportSourceError(exoError)
                1 -> reportRendererError(exoError)
                2 -> reportUnexpectedError(exoError)
            }
        }
    }

    private val isDisposed: Boolean
        get() = disposed

    /**
     * Must stay below the listener property, because initialisers run in declaration order and an
     * earlier reference to listener would not compile.
     */
    init {
        exoPlayer.addListener(listener)
    }

    /**
     * Null when there is no period, no key or no matching source; callers then drop the report
     * instead of sending it to the player sink.
     */
    private fun resolveSource(exoError: ExoPlaybackException): DeficiencyService? {
        val sourceKey = ErrorCodeMapper.getSourceKey(exoError, exoPlayer.currentTimeline) ?: return null
        return sourceProvider.findSource(sourceKey)?.warningListener
    }

    private fun reportDrmError(exoError: ExoPlaybackException, cryptoError: MediaCodec.CryptoException) {
        val sourceReporter = resolveSource(exoError) ?: return
        // Only ERROR_KEY_EXPIRED becomes DrmKeyExpired; every other crypto code is reported as
        // DrmGeneral.
        val sourceCode = if (cryptoError.errorCode == MediaCodec.CryptoException.ERROR_KEY_EXPIRED) {
            SourceErrorCode.DrmKeyExpired
        } else {
            SourceErrorCode.DrmGeneral
        }
        sourceReporter.onError(
            sourceCode,
            cryptoError,
            cryptoError.message.orEmpty()
        )
    }

    private fun reportDecoderError(exoError: ExoPlaybackException, decoderException: MediaCodecDecoderException) {
        val details = ErrorCodeMapper.buildErrorDetails(
            decoderException,
            decoderException.codecInfo,
            exoError.rendererFormat
        )
        val playerCode = ErrorCodeMapper.getPlayerErrorCode(exoError)
        // The summary is rebuilt from the details map, for example "video decoder X", so a null
        // codec name prints as "null".
        deficiencyService.reportError(
            playerCode,
            details,
            "${details["type"]} decoder ${details["codec_name"]}"
        )
    }

    private fun reportDecoderInitError(
        exoError: ExoPlaybackException,
        initError: MediaCodecRenderer.DecoderInitializationException
    ) {
        val details = ErrorCodeMapper.buildErrorDetails(
            initError,
            initError.codecInfo,
            exoError.rendererFormat
        )
        // Each exception in the chain becomes a small map of name, software and hardware flags, in
        // chain order.
        val fallbackDecoders = ErrorCodeMapper.getFallbackDecoders(initError)
            .map { fallback ->
                linkedMapOf(
                    "name" to fallback.codecInfo?.name,
                    "software" to fallback.codecInfo?.softwareOnly,
                    "hardware" to fallback.codecInfo?.hardwareAccelerated
                )
            }
        // This works because buildErrorDetails returns a mutable LinkedHashMap; the key lands
        // after quality.
        details["fallback_decoders"] = fallbackDecoders

        // With three chain entries this reads "video decoder X, attempted to use 3 fallback
        // decoders".
        val context = buildString {
            append("${details["type"]} decoder ${details["codec_name"]}")
            if (fallbackDecoders.isNotEmpty()) {
                append(", attempted to use ${fallbackDecoders.count()} fallback decoders")
            }
        }
        val playerCode = ErrorCodeMapper.getPlayerErrorCode(exoError)
        deficiencyService.reportError(playerCode, details, context)
    }

    private fun reportRendererError(exoError: ExoPlaybackException) = reportRendererException(exoError)

    @Suppress("CognitiveComplexMethod")
    private fun reportRendererException(exoError: ExoPlaybackException) {
        val cause = unwrap(exoError.rendererException)
        val renderError = exoError.rendererException
        val playerCode = ErrorCodeMapper.getPlayerErrorCode(exoError)
        // The unwrapped cause is checked for a crypto error first, so a DRM failure goes to its
        // source's listener before any decoder check is tried.
        when {
            cause is MediaCodec.CryptoException -> reportDrmError(exoError, cause)
            renderError is MediaCodecRenderer.DecoderInitializationException -> {
                reportDecoderInitError(exoError, renderError)
            }
            renderError is MediaCodecDecoderException -> reportDecoderError(exoError, renderError)
            else -> deficiencyService.reportError(playerCode, cause, cause.message.orEmpty())
        }
    }

    private fun reportSourceError(exoError: ExoPlaybackException) = reportSourceException(exoError)

    private fun reportSourceException(exoError: ExoPlaybackException) {
        val sourceReporter = resolveSource(exoError) ?: return
        val cause = unwrap(exoError)
        val sourceCode = ErrorCodeMapper.getSourceErrorCode(exoError)
        // The throwable passed on is the raw sourceException, while the message comes from the
        // unwrapped error, empty if null.
        sourceReporter.onError(sourceCode, exoError.sourceException, cause.message.orEmpty())
    }

    private fun reportUnexpectedError(exoError: ExoPlaybackException) = reportUnexpectedException(exoError)

    private fun reportUnexpectedException(exoError: ExoPlaybackException) {
        val playerCode = ErrorCodeMapper.getPlayerErrorCode(exoError)
        val cause = unwrap(exoError.unexpectedException)
        // The code comes from the top-level errorCode; the message comes from the unwrapped
        // unexpected exception.
        deficiencyService.reportError(playerCode, exoError.unexpectedException, cause.message.orEmpty())
    }

    override fun dispose() {
        // The flag is set before the listener is removed, so any callback that still arrives
        // returns early.
        disposed = true
        exoPlayer.removeListener(listener)
    }
}
