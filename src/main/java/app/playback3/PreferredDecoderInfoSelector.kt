/*
 * Reorders the decoder candidates of a MediaCodecSelector so that software decoders come before
 * hardware-accelerated ones. The candidate list comes from the injected lookup, which defaults to
 * MediaCodecSelector.DEFAULT.
 */
package app.playback3

import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecInfo
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecSelector

internal class PreferredDecoderInfoSelector(
    private val getDefaultDecoderInfos: (
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean,
    ) -> List<MediaCodecInfo> = MediaCodecSelector.DEFAULT::getDecoderInfos,
) : MediaCodecSelector {

    override fun getDecoderInfos(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean,
    ): List<MediaCodecInfo> {
        val decoderInfos = getDefaultDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)

        val deprioritizedDecoders = mutableListOf<MediaCodecInfo>()
        val defaultDecoders = mutableListOf<MediaCodecInfo>()

        // Hardware-accelerated decoders are moved behind all others, keeping their relative order.
        decoderInfos.forEach { info ->
            if (info.hardwareAccelerated) {
                deprioritizedDecoders.add(info)
            } else {
                defaultDecoders.add(info)
            }
        }

        // Example: [hwA, swB, hwC, swD] yields [swB, swD, hwA, hwC]. An empty lookup result yields
        // an empty list, and no candidate is dropped or added.
        return defaultDecoders + deprioritizedDecoders
    }
}
