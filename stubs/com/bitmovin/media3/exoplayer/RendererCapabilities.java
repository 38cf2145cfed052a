// Stands in for media3's RendererCapabilities: a renderer handles the formats of its own track type
// (by sample MIME type, else container MIME type).
package com.bitmovin.media3.exoplayer;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.MimeTypes;

public interface RendererCapabilities {
    int FORMAT_HANDLED = 4;
    int FORMAT_UNSUPPORTED_TYPE = 0;
    int FORMAT_SUPPORT_MASK = 0b111;

    /** The format support part of a renderer's capability flags. */
    static int getFormatSupport(int supportFlags) {
        return supportFlags & FORMAT_SUPPORT_MASK;
    }

    int getTrackType();

    /**
     * Decides by track type alone, with no codec, profile or DRM check; in media3 each renderer
     * implements supportsFormat itself and may throw ExoPlaybackException.
     */
    default int supportsFormat(Format format) {
        int type = MimeTypes.getTrackType(format.sampleMimeType) != -1 ? MimeTypes.getTrackType(format.sampleMimeType)
                : MimeTypes.getTrackType(format.containerMimeType);
        return type == getTrackType() ? FORMAT_HANDLED : FORMAT_UNSUPPORTED_TYPE;
    }
}
