/*
 * Glide transcoder that wraps a Bitmap resource as a BitmapDrawable using the given Resources.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class BitmapToDrawableTranscoder implements Transcoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapToDrawableTranscoder(Resources resources) {
        // Null Resources fail here at construction rather than later, during transcoding.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> dataFetcher, Options options) {
        // The input resource is not recycled here; it is handed to the returned lazy wrapper.
        return LazyBitmapDrawableResource.obtain(this.resources, dataFetcher);
    }
}
