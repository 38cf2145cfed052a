// Stands in for media3's TextRenderer (plain): keeps its output, looper and decoder factory.
package com.bitmovin.media3.exoplayer.text;

import android.os.Looper;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.exoplayer.BaseRenderer;

/**
 * Never decodes or calls output, unlike media3's renderer, which delivers cues.
 */
public class TextRenderer extends BaseRenderer {
    private final TextOutput output;
    private final Looper outputLooper;
    private final SubtitleDecoderFactory decoderFactory;

    public TextRenderer(TextOutput output, Looper outputLooper, SubtitleDecoderFactory decoderFactory) {
        super(C.TRACK_TYPE_TEXT);
        this.output = output;
        this.outputLooper = outputLooper;
        this.decoderFactory = decoderFactory;
    }

    public SubtitleDecoderFactory getDecoderFactory() {
        return decoderFactory;
    }
}
