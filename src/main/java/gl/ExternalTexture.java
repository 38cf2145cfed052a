/*
 * Must be constructed on a thread with a current GL context, because it creates and configures the
 * texture there. updateTexImage must likewise run on that context's thread.
 */
package gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * An external (OES) texture with the SurfaceTexture that decoded frames go to; a frame is marked
 * available when one arrives and latched by updateTexImage.
 */
public class ExternalTexture {
  private final int textureId;
  private final SurfaceTexture surfaceTexture;
  private volatile boolean frameAvailable;

  public ExternalTexture() {
    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    textureId = textures[0];
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
    // External textures allow no mipmaps and no repeat wrapping, so linear filtering and
    // clamp-to-edge are set on both axes.
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    surfaceTexture = new SurfaceTexture(textureId);
    // The listener can run on another thread than the renderer, which is why frameAvailable is
    // volatile.
    surfaceTexture.setOnFrameAvailableListener(texture -> frameAvailable = true);
  }

  public int getTextureId() {
    return textureId;
  }

  public SurfaceTexture getSurfaceTexture() {
    return surfaceTexture;
  }

  public boolean isFrameAvailable() {
    return frameAvailable;
  }

  public void updateTexImage() {
    // The flag is cleared before latching, so a frame that arrives during updateTexImage sets it
    // again instead of being lost.
    frameAvailable = false;
    surfaceTexture.updateTexImage();
  }
}
