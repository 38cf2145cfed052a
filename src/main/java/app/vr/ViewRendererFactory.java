/*
 * Builds VrRenderPipeline instances from three providers. get pulls one value from each provider
 * on every call and passes them to newInstance in constructor order, so each call yields a new
 * pipeline. create and newInstance are static shortcuts for making the factory or the pipeline
 * directly.
 */
package app.vr;

import dagger.internal.Factory;
import app.events.EventEmitter3;
import javax.inject.Provider;
import app.vr2.ViewingDirectionControl;

public final class ViewRendererFactory implements Factory<VrRenderPipeline> {
  private final Provider<EventEmitter3> contextProvider;

  private final Provider<ViewingDirectionControl> eventProvider;

  private final Provider<ObservableVrRenderer> rendererProvider;

  public ViewRendererFactory(Provider<EventEmitter3> contextProvider, Provider<ViewingDirectionControl> eventProvider, Provider<ObservableVrRenderer> rendererProvider) {
    this.contextProvider = contextProvider;
    this.eventProvider = eventProvider;
    this.rendererProvider = rendererProvider;
  }

  public static VrRenderPipeline newInstance(EventEmitter3 context, ViewingDirectionControl playService, ObservableVrRenderer renderer) {
    return new VrRenderPipeline(context, playService, renderer);
  }

  public static ViewRendererFactory create(Provider<EventEmitter3> contextProvider, Provider<ViewingDirectionControl> eventProvider, Provider<ObservableVrRenderer> rendererProvider) {
    return new ViewRendererFactory(contextProvider, eventProvider, rendererProvider);
  }

  /**
   * Each provider is queried afresh here, so whether instances are shared depends on the
   * providers.
   */
  @Override
  public VrRenderPipeline get() {
    return newInstance(contextProvider.get(), eventProvider.get(), rendererProvider.get());
  }
}
