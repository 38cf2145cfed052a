package app.image;

import options.ResourceOptions;
import resource.DataFetcher;

/**
 * Z is the input resource type and R the output type. Both travel inside DataFetcher.
 */
public interface Transcoder<Z, R> {
    DataFetcher<R> transcode(DataFetcher<Z> dataFetcher, ResourceOptions options);
}
