/*
 * Dagger factory that assembles an ImaAdsAdapter from fourteen dependencies, each held as an
 * untyped javax.inject provider. Nothing is resolved when the factory is built; get reads every
 * provider once, casts each value to its expected type and passes all of them in one fixed order
 * to createModule, which only forwards them to the adapter constructor. The static of method is
 * the same as calling the constructor, and createModule can be called on its own when the
 * dependencies are already resolved.
 */
package ima;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;

import ads2.AdViewGroupHolder;
import ads2.InternalAdConfig;

import app.events.EventEmitter3;
import app.live.LatencyController;
import app.playback4.PlaybackControls;
import app.scope.ScopeFactory;

import player.state.SessionStore;

public final class AdsModuleProvider implements dagger.internal.Factory<ImaAdsAdapter> {
  /**
   * The providers are raw, so the types are restored by casts in get; the fields follow the same
   * order as the constructor and createModule parameters.
   */
  private final javax.inject.Provider imaDependencyFactory;

  private final javax.inject.Provider scopeFactory;

  private final javax.inject.Provider context;

  private final javax.inject.Provider sessionStore;

  private final javax.inject.Provider eventEmitter;

  private final javax.inject.Provider playerConfig;

  private final javax.inject.Provider adConfig;

  private final javax.inject.Provider latencyController;

  private final javax.inject.Provider playbackControls;

  private final javax.inject.Provider adViewGroupHolder;

  private final javax.inject.Provider adsManagerListener;

  private final javax.inject.Provider adEventListener;

  private final javax.inject.Provider adsManagerStore;

  private final javax.inject.Provider playbackListenerHub;

  /**
   * Only stores the providers, so no dependency is created or read while the factory is being
   * built.
   */
  public AdsModuleProvider(javax.inject.Provider imaDependencyFactory, javax.inject.Provider scopeFactory, javax.inject.Provider context,
      javax.inject.Provider sessionStore, javax.inject.Provider eventEmitter, javax.inject.Provider playerConfig, javax.inject.Provider adConfig,
      javax.inject.Provider latencyController, javax.inject.Provider playbackControls, javax.inject.Provider adViewGroupHolder,
      javax.inject.Provider adsManagerListener, javax.inject.Provider adEventListener, javax.inject.Provider adsManagerStore,
      javax.inject.Provider playbackListenerHub) {
    this.imaDependencyFactory = imaDependencyFactory;
    this.scopeFactory = scopeFactory;
    this.context = context;
    this.sessionStore = sessionStore;
    this.eventEmitter = eventEmitter;
    this.playerConfig = playerConfig;
    this.adConfig = adConfig;
    this.latencyController = latencyController;
    this.playbackControls = playbackControls;
    this.adViewGroupHolder = adViewGroupHolder;
    this.adsManagerListener = adsManagerListener;
    this.adEventListener = adEventListener;
    this.adsManagerStore = adsManagerStore;
    this.playbackListenerHub = playbackListenerHub;
  }

  /**
   * Forwards its fourteen arguments unchanged, in the same order, to the ImaAdsAdapter constructor
   * and returns the new adapter; every call builds a separate instance.
   */
  public static ImaAdsAdapter createModule(ImaDependencyFactory imaDependencyFactory,
      ScopeFactory scopeFactory, Context context, SessionStore sessionStore,
      EventEmitter3 eventEmitter, PlayerConfig playerConfig, InternalAdConfig adConfig,
      LatencyController latencyController, PlaybackControls playbackControls,
      AdViewGroupHolder adViewGroupHolder, AdsManagerListener adsManagerListener,
      AdEventListener adEventListener, AdsManagerStore adsManagerStore,
      PlaybackListenerHub playbackListenerHub) {
    return new ImaAdsAdapter(imaDependencyFactory, scopeFactory, context, sessionStore, eventEmitter, playerConfig, adConfig, latencyController, playbackControls, adViewGroupHolder, adsManagerListener, adEventListener, adsManagerStore, playbackListenerHub);
  }

  /**
   * Static creation entry that does exactly what the constructor does, with the providers in the
   * same order.
   */
  public static AdsModuleProvider of(javax.inject.Provider imaDependencyFactory, javax.inject.Provider scopeFactory,
      javax.inject.Provider context, javax.inject.Provider sessionStore, javax.inject.Provider eventEmitter, javax.inject.Provider playerConfig,
      javax.inject.Provider adConfig, javax.inject.Provider latencyController, javax.inject.Provider playbackControls,
      javax.inject.Provider adViewGroupHolder, javax.inject.Provider adsManagerListener, javax.inject.Provider adEventListener,
      javax.inject.Provider adsManagerStore, javax.inject.Provider playbackListenerHub) {
    return new AdsModuleProvider(imaDependencyFactory, scopeFactory, context, sessionStore, eventEmitter, playerConfig, adConfig, latencyController, playbackControls, adViewGroupHolder, adsManagerListener, adEventListener, adsManagerStore, playbackListenerHub);
  }

  @Override
  public ImaAdsAdapter get() {
    // Every call resolves all fourteen providers again and builds a new adapter; a provider value
    // of the wrong type throws ClassCastException at its cast before any adapter exists, while a
    // null value passes the cast unchanged.
    return createModule((ImaDependencyFactory) imaDependencyFactory.get(), (ScopeFactory) scopeFactory.get(), (Context) context.get(), (SessionStore) sessionStore.get(), (EventEmitter3) eventEmitter.get(), (PlayerConfig) playerConfig.get(), (InternalAdConfig) adConfig.get(), (LatencyController) latencyController.get(), (PlaybackControls) playbackControls.get(), (AdViewGroupHolder) adViewGroupHolder.get(), (AdsManagerListener) adsManagerListener.get(), (AdEventListener) adEventListener.get(), (AdsManagerStore) adsManagerStore.get(), (PlaybackListenerHub) playbackListenerHub.get());
  }
}
