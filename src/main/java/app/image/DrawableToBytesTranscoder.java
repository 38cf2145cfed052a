/*
 * Turns a Glide Drawable resource into bytes by picking a delegate transcoder from the drawable's
 * runtime type. A BitmapDrawable's bitmap is wrapped in a pool-backed BitmapResource for the
 * bitmap transcoder, and a GifDrawable resource is recast for the GIF transcoder.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableToBytesTranscoder implements Transcoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final Transcoder<Bitmap, byte[]> bitmapTranscoder;
    private final Transcoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableToBytesTranscoder(BitmapPool bitmapPool, Transcoder<Bitmap, byte[]> bitmapTranscoder, Transcoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Drawable> drawableResource, Options options) {
        Drawable drawable = drawableResource.get();
        if (drawable instanceof BitmapDrawable) {
            // The new BitmapResource is tied to the pool, so a delegate that recycles its input,
            // such as BitmapToBytesTranscoder, hands the bitmap back to the pool. The original
            // drawable resource is not recycled here.
            return this.bitmapTranscoder.transcode(com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        }
        if (drawable instanceof GifDrawable) {
            return this.gifTranscoder.transcode(asGifResource(drawableResource), options);
        }
        // Any other drawable type yields null instead of an exception, so callers must handle a
        // null result.
        return null;
    }

    private static Resource<GifDrawable> asGifResource(Resource<Drawable> drawable) {
        return (Resource<GifDrawable>) (Resource) drawable;
    }
}
