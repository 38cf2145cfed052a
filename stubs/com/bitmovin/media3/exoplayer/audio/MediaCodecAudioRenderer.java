// Stands in for media3's MediaCodecAudioRenderer (plain): keeps its sink and listener.
package com.bitmovin.media3.exoplayer.audio;

import android.content.Context;
import android.os.Handler;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecAdapter;
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer;
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecSelector;

public class MediaCodecAudioRenderer extends MediaCodecRenderer {
    protected final AudioSink audioSink;
    protected final AudioRendererEventListener eventListener;

    public MediaCodecAudioRenderer(Context context, MediaCodecAdapter.Factory codecAdapterFactory, MediaCodecSelector mediaCodecSelector,
            boolean enableDecoderFallback, Handler eventHandler, AudioRendererEventListener eventListener, AudioSink audioSink) {
        // Context and eventHandler are not used here, whereas media3 delivers the listener's
        // events through that handler.
        super(C.TRACK_TYPE_AUDIO, codecAdapterFactory, mediaCodecSelector, enableDecoderFallback);
        this.audioSink = audioSink;
        this.eventListener = eventListener;
    }
}
