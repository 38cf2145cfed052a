package smoothstreaming2;

import com.bitmovin.media3.exoplayer.smoothstreaming.b_2;

import mediacommon.TrackInfo;

/**
 * Stateless helper. passThrough never reads the parser factory and returns the very instance it
 * was given.
 */
public final class SmoothStreamingHelper {

    /**
     * Passthrough returning {@code manifestFormat} as is.
     * @param parserFactory Ignored.
     * @param manifestFormat The format to return.
     */
    public static TrackInfo passThrough(b_2.a_2 parserFactory, TrackInfo manifestFormat) {
        return manifestFormat;
    }
}
