/*
 * Glide transcoder that returns a GIF's encoded data as bytes, copied from the drawable's backing
 * buffer without re-encoding.
 */
package app.image;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

public class GifToBytesTranscoder implements Transcoder<GifDrawable, byte[]> {
    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> dataFetcher, Options options) {
        GifDrawable gifData = dataFetcher.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        // Unlike the bitmap transcoder, this one leaves the input resource unrecycled.
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
