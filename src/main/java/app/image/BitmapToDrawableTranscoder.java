package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.bitmap.c0_2;

import options.ResourceOptions;
import resource.DataFetcher;
import util.Preconditions;

/**
 * Resources are checked for null once here, not on each transcode.
 */
public class BitmapToDrawableTranscoder implements Transcoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapToDrawableTranscoder(Resources resources) {
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public DataFetcher<BitmapDrawable> transcode(DataFetcher<Bitmap> dataFetcher, ResourceOptions options) {
        // options are ignored. The result depends only on resources and the bitmap.
        return c0_2.f(this.resources, dataFetcher);
    }
}
