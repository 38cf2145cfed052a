/*
 * Glide transcoder that compresses a decoded Bitmap into a byte array. It uses JPEG at quality 100
 * unless the two-argument constructor is given another format and quality.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

public class BitmapToBytesTranscoder implements Transcoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    public BitmapToBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapToBytesTranscoder(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> dataFetcher, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        dataFetcher.get().compress(this.compressFormat, this.quality, os);
        // The bitmap resource is recycled as soon as it is compressed, because only the bytes are
        // returned. Callers must not use the input resource after transcode.
        dataFetcher.recycle();
        return new BytesResource(os.toByteArray());
    }
}
