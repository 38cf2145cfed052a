/*
 * Glide decoder that passes a File through unchanged, wrapping it in FileDataFetcher.
 */
package filesource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileModelLoader implements ResourceDecoder<File, File> {
    @Override public Resource<File> decode(File model, int width, int height, Options resourceOptions) {
        return new FileDataFetcher(model);
    }

    @Override public boolean handles(File model, Options resourceOptions) {
        // Claims every File under any options; decode also ignores the requested width and height.
        return true;
    }
}
