// Stands in for media3's MediaCodecVideoRenderer (plain): keeps its listener, renders an output
// buffer by releasing it to the codec, and keeps a codec for a format change of the same MIME type
// and size.
package com.bitmovin.media3.exoplayer.video;

import android.content.Context;
import android.os.Handler;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.exoplayer.DecoderReuseEvaluation;
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecAdapter;
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecInfo;
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer;
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecSelector;
import java.util.Objects;

public class MediaCodecVideoRenderer extends MediaCodecRenderer {
    protected final VideoRendererEventListener eventListener;

    public MediaCodecVideoRenderer(Context context, MediaCodecAdapter.Factory codecAdapterFactory, MediaCodecSelector mediaCodecSelector,
            long allowedJoiningTimeMs, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener,
            int maxDroppedFramesToNotify) {
        // The context, joining time, event handler and dropped-frame count are dropped here,
        // unlike media3, where they drive its timing and event reporting.
        super(C.TRACK_TYPE_VIDEO, codecAdapterFactory, mediaCodecSelector, enableDecoderFallback);
        this.eventListener = eventListener;
    }

    @Override
    protected DecoderReuseEvaluation canReuseCodec(MediaCodecInfo codecInfo, Format oldFormat, Format newFormat) {
        int reasons = 0;
        if (!Objects.equals(oldFormat.sampleMimeType, newFormat.sampleMimeType)) {
            reasons |= DecoderReuseEvaluation.DISCARD_REASON_MIME_TYPE_CHANGED;
        }
        if (oldFormat.width != newFormat.width || oldFormat.height != newFormat.height) {
            reasons |= DecoderReuseEvaluation.DISCARD_REASON_VIDEO_RESOLUTION_CHANGED;
        }
        return new DecoderReuseEvaluation(codecInfo.name, oldFormat, newFormat,
                reasons == 0 ? DecoderReuseEvaluation.REUSE_RESULT_YES_WITHOUT_RECONFIGURATION : DecoderReuseEvaluation.REUSE_RESULT_NO, reasons);
    }

    /**
     * Always false here; media3 returns true for a known list of devices and codecs.
     */
    protected boolean codecNeedsSetOutputSurfaceWorkaround(String name) {
        return false;
    }

    protected void renderOutputBuffer(MediaCodecAdapter codec, int index, long presentationTimeUs) {
        codec.releaseOutputBuffer(index, true);
    }

    protected void renderOutputBufferV21(MediaCodecAdapter codec, int index, long presentationTimeUs, long releaseTimeNs) {
        codec.releaseOutputBuffer(index, releaseTimeNs);
    }
}
