/*
 * GLSurfaceView that draws VR video through a GlVrRenderer and exposes a Surface backed by the
 * renderer's external texture. It registers itself as the renderer's texture listener before
 * setRenderer starts rendering. When the SurfaceTexture arrives, it wraps it in a Surface and
 * forwards that to its own SurfaceListener.
 */
package app.vr;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.vr.VrRenderer;

public class VrView extends GLSurfaceView implements TextureListener {

  public interface SurfaceListener {
    void onSurfaceAvailable(Surface surface);
  }

  private GlVrRenderer renderer;
  private SurfaceListener surfaceListener;
  private SurfaceTexture surfaceTexture;
  private Surface surface;

  public VrView(Context context, Player player) {
    super(context);
    configure(player);
  }

  private void configure(Player player) {
    // OpenGL ES 2 matches the GLES20 calls and shaders; preserving the context on pause keeps the
    // program, buffers and texture alive.
    this.setEGLContextClientVersion(2);
    this.setPreserveEGLContextOnPause(true);

    renderer = new GlVrRenderer(player);
    renderer.setSurfaceListener(this);
    setRenderer(renderer);
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
    this.surfaceTexture = surfaceTexture;
    surface = new Surface(this.surfaceTexture);

    if (surfaceListener != null) {
      surfaceListener.onSurfaceAvailable(surface);
    }
  }

  public VrRenderer getVrController() {
    return renderer;
  }

  public void setPlayer(Player player) {
    renderer.setPlayer(player);
  }

  public void setSurfaceListener(SurfaceListener surfaceListener) {
    this.surfaceListener = surfaceListener;
  }
}
