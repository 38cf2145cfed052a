// Stands in for media3's MediaCodecSelector; DEFAULT lists the platform's decoders for a MIME type.
package com.bitmovin.media3.exoplayer.mediacodec;

import android.media.MediaCodecList;
import android.os.Build;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface MediaCodecSelector {
    List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder);

    MediaCodecSelector DEFAULT = (mimeType, requiresSecureDecoder, requiresTunnelingDecoder) -> {
        List<MediaCodecInfo> infos = new ArrayList<>();
        for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() || !Arrays.asList(info.getSupportedTypes()).contains(mimeType)) {
                continue;
            }
            boolean hardware = Build.VERSION.SDK_INT >= 29 && info.isHardwareAccelerated();
            boolean softwareOnly = Build.VERSION.SDK_INT >= 29 && info.isSoftwareOnly();
            // Tunneling and secure are copied from the request without reading the decoder's
            // capabilities, whereas media3 takes them from the codec.
            infos.add(new MediaCodecInfo(info.getName(), mimeType, hardware, softwareOnly, requiresTunnelingDecoder, requiresSecureDecoder));
        }
        return infos;
    };
}
