/*
 * Supplies a VrRenderer straight from VrModule.Companion.createVrRenderer with no null check, so a
 * null renderer reaches callers. create() returns one shared factory instance from the holder
 * class.
 */
package app.modules;

import com.bitmovin.player.api.vr.VrRenderer;
import dagger.internal.Factory;

public final class VrRendererFactory implements Factory<VrRenderer> {
  @Override
  public VrRenderer get() {
    return provideVrRenderer();
  }

  public static VrRendererFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VrRenderer provideVrRenderer() {
    return VrModule.Companion.createVrRenderer();
  }

  private abstract static class InstanceHolder {
    private static final VrRendererFactory INSTANCE = new VrRendererFactory();
  }
}
