/*
 * Callback the renderer uses to hand over the SurfaceTexture it created for video frames.
 */
package app.vr;

import android.graphics.SurfaceTexture;

public interface TextureListener {
  void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);
}
