package smoothstreaming2;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.exoplayer.smoothstreaming.SsChunkSource;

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
    public static Format passThrough(SsChunkSource.Factory parserFactory, Format manifestFormat) {
        return manifestFormat;
    }
}
