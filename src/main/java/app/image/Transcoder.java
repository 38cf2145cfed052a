package app.image;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Z is the input resource type and R the output type. Both travel inside Resource.
 */
public interface Transcoder<Z, R> extends ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> dataFetcher, Options options);
}
