// Stands in for media3's DecoderReuseEvaluation: whether a codec is kept for a new format, and why not.
package com.bitmovin.media3.exoplayer;

import com.bitmovin.media3.common.Format;

public final class DecoderReuseEvaluation {
    public static final int REUSE_RESULT_NO = 0;
    public static final int REUSE_RESULT_YES_WITH_FLUSH = 1;
    public static final int REUSE_RESULT_YES_WITH_RECONFIGURATION = 2;
    public static final int REUSE_RESULT_YES_WITHOUT_RECONFIGURATION = 3;
    public static final int DISCARD_REASON_REUSE_NOT_IMPLEMENTED = 1;
    public static final int DISCARD_REASON_MIME_TYPE_CHANGED = 1 << 3;
    public static final int DISCARD_REASON_VIDEO_RESOLUTION_CHANGED = 1 << 9;
    public static final int DISCARD_REASON_VIDEO_COLOR_INFO_CHANGED = 1 << 11;

    public final String decoderName;
    public final Format oldFormat;
    public final Format newFormat;
    public final int result;
    public final int discardReasons;

    /**
     * Accepts any arguments, where media3's rejects an empty decoder name, null formats, or
     * discard reasons with a reuse result.
     */
    public DecoderReuseEvaluation(String decoderName, Format oldFormat, Format newFormat, int result, int discardReasons) {
        this.decoderName = decoderName;
        this.oldFormat = oldFormat;
        this.newFormat = newFormat;
        this.result = result;
        this.discardReasons = discardReasons;
    }
}
