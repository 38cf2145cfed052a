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

/**
 * Provider that resolves all fourteen dependencies lazily each time get is called.
 */
public final class AdsModuleProvider implements sl.b_2 {
  private final tl.a_2 imaDependencyFactory;

  private final tl.a_2 scopeFactory;

  private final tl.a_2 context;

  private final tl.a_2 sessionStore;

  private final tl.a_2 eventEmitter;

  private final tl.a_2 playerConfig;

  private final tl.a_2 adConfig;

  private final tl.a_2 latencyController;

  private final tl.a_2 playbackControls;

  private final tl.a_2 adViewGroupHolder;

  private final tl.a_2 adsManagerListener;

  private final tl.a_2 adEventListener;

  private final tl.a_2 adsManagerStore;

  private final tl.a_2 playbackListenerHub;

  /**
   * Stores the lazy handles only; nothing is resolved until get runs.
   */
  public AdsModuleProvider(tl.a_2 imaDependencyFactory, tl.a_2 scopeFactory, tl.a_2 context,
      tl.a_2 sessionStore, tl.a_2 eventEmitter, tl.a_2 playerConfig, tl.a_2 adConfig,
      tl.a_2 latencyController, tl.a_2 playbackControls, tl.a_2 adViewGroupHolder,
      tl.a_2 adsManagerListener, tl.a_2 adEventListener, tl.a_2 adsManagerStore,
      tl.a_2 playbackListenerHub) {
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
   * Argument order here must match the ImaAdsAdapter constructor exactly, since several parameters
   * could be swapped silently if types match loosely.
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
   * Factory method kept alongside the constructor so wiring code can build the provider without
   * new.
   */
  public static AdsModuleProvider of(tl.a_2 imaDependencyFactory, tl.a_2 scopeFactory,
      tl.a_2 context, tl.a_2 sessionStore, tl.a_2 eventEmitter, tl.a_2 playerConfig,
      tl.a_2 adConfig, tl.a_2 latencyController, tl.a_2 playbackControls,
      tl.a_2 adViewGroupHolder, tl.a_2 adsManagerListener, tl.a_2 adEventListener,
      tl.a_2 adsManagerStore, tl.a_2 playbackListenerHub) {
    return new AdsModuleProvider(imaDependencyFactory, scopeFactory, context, sessionStore, eventEmitter, playerConfig, adConfig, latencyController, playbackControls, adViewGroupHolder, adsManagerListener, adEventListener, adsManagerStore, playbackListenerHub);
  }

  @Override
  public ImaAdsAdapter get() {
    // Every get resolves each handle and builds a new adapter; the casts fail with
    // ClassCastException if a handle yields the wrong type.
    return createModule((ImaDependencyFactory) imaDependencyFactory.get(), (ScopeFactory) scopeFactory.get(), (Context) context.get(), (SessionStore) sessionStore.get(), (EventEmitter3) eventEmitter.get(), (PlayerConfig) playerConfig.get(), (InternalAdConfig) adConfig.get(), (LatencyController) latencyController.get(), (PlaybackControls) playbackControls.get(), (AdViewGroupHolder) adViewGroupHolder.get(), (AdsManagerListener) adsManagerListener.get(), (AdEventListener) adEventListener.get(), (AdsManagerStore) adsManagerStore.get(), (PlaybackListenerHub) playbackListenerHub.get());
  }
}
