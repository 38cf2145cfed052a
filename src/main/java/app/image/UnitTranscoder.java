/*
 * Identity transcoder that returns its input resource unchanged.
 */
package app.image;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public class UnitTranscoder<Z> implements Transcoder<Z, Z> {
    /**
     * Holds no state, so identity() can cast this one shared instance to any type.
     */
    private static final UnitTranscoder<?> IDENTITY = new UnitTranscoder<>();

    public static <Z> Transcoder<Z, Z> identity() {
        return (Transcoder<Z, Z>) IDENTITY;
    }

    @Override
    public Resource<Z> transcode(Resource<Z> dataFetcher, Options options) {
        return dataFetcher;
    }
}
