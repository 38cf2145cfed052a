/*
 * Turns a Bitmovin ad into a playable Source and wraps the callback-based ad start in a suspending
 * call. The source type is picked from the ad's MIME type. If the MIME type is missing or unknown,
 * the type is inferred from the URL, and Progressive is the last fallback.
 */
package ad.playback

import app.hls.MimeType
import app.hls.MimeType.ProgressiveMimeType
import app.playback4.createSource
import ads.model.LinearAdInfo
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Creates a source based on the passed [ad].
 */
fun toSource(ad: Ad): Source? {
    // Hands the ad to createSource and passes its nullable result through unchanged.
    return createSource(ad)
}

internal suspend fun loadAdSuspending(adPlayback: AdPlaybackControl, adInfo: LinearAdInfo): AdLoadResult {
    // The coroutine stays suspended until start invokes its callback. That callback must fire only
    // once, because resuming a continuation twice throws IllegalStateException.
    return suspendCoroutine { cont ->
        adPlayback.start(adInfo) {
            cont.resume(it)
        }
    }
}

private fun createSource(ad: Ad): Source? {
    // An ad without a media file URL yields null, and no source is built.
    ad.mediaFileUrl?.let { url ->
        val sourceType = when (ad.data?.mimeType) {
            MimeType.Dash.value -> SourceType.Dash
            MimeType.Hls.value -> SourceType.Hls
            MimeType.SmoothStreaming.value -> SourceType.Smooth
            ProgressiveMimeType.H263.value,
            ProgressiveMimeType.Mp4.value,
            ProgressiveMimeType.WebM.value,
            -> SourceType.Progressive
            else -> null
        }
        // A null sourceType comes from a missing ad data object, a missing MIME type or an
        // unmatched MIME type, and sends control to the URL-based branch.
        val sourceConfig = sourceType?.let {
            SourceConfig(url, it)
        } ?: try {
            SourceConfig.fromUrl(url)
        } catch (e: IllegalArgumentException) {
            // If fromUrl rejects the URL with IllegalArgumentException, the ad is still played as
            // a progressive source.
            SourceConfig(url, SourceType.Progressive)
        }
        return createSource(sourceConfig)
    } ?: return null
}
