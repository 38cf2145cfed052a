/*
 * Checks that DrawableToBytesTranscoder encodes a BitmapDrawable's bitmap through the bitmap
 * transcoder, here PNG at quality 100. It returns null for a drawable it cannot turn into bytes,
 * such as a ColorDrawable. Decoding the bytes back must give the same 3x2 size and red at the
 * bottom-right pixel (2, 1).
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.SimpleResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranscoderTest {
    @Test
    fun bitmapDrawableBecomesEncodedBytesOtherDrawablesNone() {
        val bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // BitmapPoolAdapter is Glide's pool that keeps no bitmaps; the GIF transcoder is required
        // by the constructor but this test feeds no GIF.
        val transcoder = DrawableToBytesTranscoder(BitmapPoolAdapter(), BitmapToBytesTranscoder(Bitmap.CompressFormat.PNG, 100), GifToBytesTranscoder())
        val bytes = transcoder.transcode(SimpleResource<Drawable>(BitmapDrawable(null, bitmap)), Options())!!.get()
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(listOf(3, 2, Color.RED), listOf(decoded.width, decoded.height, decoded.getPixel(2, 1)))
        // A plain color drawable has no bitmap to encode, so the result is null rather than an
        // empty resource.
        assertNull(transcoder.transcode(SimpleResource<Drawable>(ColorDrawable(Color.BLUE)), Options()))
    }
}
