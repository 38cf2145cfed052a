package app.image;

import java.nio.ByteBuffer;

import options.ResourceOptions;
import resource.DataFetcher;
import bytes.ByteArrayDataFetcher;
import gif.GifDrawable;
import util.ByteBufferUtils;

public class GifToBytesTranscoder implements Transcoder<GifDrawable, byte[]> {
    @Override
    public DataFetcher<byte[]> transcode(DataFetcher<GifDrawable> dataFetcher, ResourceOptions options) {
        GifDrawable gifData = dataFetcher.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new ByteArrayDataFetcher(ByteBufferUtils.toBytes(byteBuffer));
    }
}
