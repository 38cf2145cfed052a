/*
 * Builds VrController instances from five providers: the event emitter, playlist sources, viewing
 * direction control, VR API and observable renderer. get asks each provider once per call and
 * passes the results to newInstance in that order, returning a new controller each time. create
 * and newInstance offer the same steps without an existing factory.
 */
package app.vr;

import com.bitmovin.player.api.vr.VrApi;

import dagger.internal.Factory;
import app.events.EventEmitter3;
import javax.inject.Provider;
import app.playback4.PlaylistSources;
import app.vr2.ViewingDirectionControl;

public final class VrControllerFactory implements Factory<VrController> {
  private final Provider<EventEmitter3> configProvider;

  private final Provider<PlaylistSources> clockProvider;

  private final Provider<ViewingDirectionControl> rendererProvider;

  private final Provider<VrApi> vrApiProvider;

  private final Provider<ObservableVrRenderer> helperProvider;

  public VrControllerFactory(Provider<EventEmitter3> configProvider, Provider<PlaylistSources> clockProvider, Provider<ViewingDirectionControl> rendererProvider, Provider<VrApi> vrApiProvider, Provider<ObservableVrRenderer> helperProvider) {
    this.configProvider = configProvider;
    this.clockProvider = clockProvider;
    this.rendererProvider = rendererProvider;
    this.vrApiProvider = vrApiProvider;
    this.helperProvider = helperProvider;
  }

  /**
   * Arguments must stay in this order to match the VrController constructor; the parameter names
   * differ from the provider names, so the types decide the mapping.
   */
  public static VrController newInstance(EventEmitter3 player, PlaylistSources events, ViewingDirectionControl renderer, VrApi vrApi, ObservableVrRenderer updateHelper) {
    return new VrController(player, events, renderer, vrApi, updateHelper);
  }

  public static VrControllerFactory create(Provider<EventEmitter3> configProvider, Provider<PlaylistSources> clockProvider, Provider<ViewingDirectionControl> rendererProvider, Provider<VrApi> vrApiProvider, Provider<ObservableVrRenderer> helperProvider) {
    return new VrControllerFactory(configProvider, clockProvider, rendererProvider, vrApiProvider, helperProvider);
  }

  @Override
  public VrController get() {
    return newInstance(configProvider.get(), clockProvider.get(), rendererProvider.get(), vrApiProvider.get(), helperProvider.get());
  }
}
