/*
 * Wraps whatever VrRenderer the provider returns in a new ObservableVrRenderer on each get; create
 * and newInstance build the factory or the wrapper directly.
 */
package app.vr;

import com.bitmovin.player.api.vr.VrRenderer;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VrRendererFactory implements Factory<ObservableVrRenderer> {
  private final Provider<VrRenderer> rendererProvider;

  public VrRendererFactory(Provider<VrRenderer> rendererProvider) {
    this.rendererProvider = rendererProvider;
  }

  public static ObservableVrRenderer newInstance(VrRenderer renderer) {
    return new ObservableVrRenderer(renderer);
  }

  public static VrRendererFactory create(Provider<VrRenderer> rendererProvider) {
    return new VrRendererFactory(rendererProvider);
  }

  @Override
  public ObservableVrRenderer get() {
    return newInstance(rendererProvider.get());
  }
}
