/*
 * Dagger factory bound to one CastPlaybackModule instance. It stores four typed providers and, on
 * each get(), resolves them and passes the results to the module method, which decides what is
 * returned. Because the Provider generics are checked at compile time, no casts are needed, unlike
 * in the raw-provider factories.
 */
package app.modules;

import app.audio.CastAudioTrackSync;
import app.cast.CastMessagingService;
import app.scope.ScopeFactory;
import com.google.android.gms.cast.framework.CastContext;
import javax.inject.Provider;
import player.state.SessionStore;
import dagger.internal.Factory;

/**
 * Asks the playback module for the audio track sync on every get().
 */
public final class CastAudioTrackSyncFactory implements Factory<CastAudioTrackSync> {
  /**
   * The module instance that get() delegates to; every call goes to this same object.
   */
  private final CastPlaybackModule source;
  private final Provider<CastContext> castContextProvider;
  private final Provider<ScopeFactory> scopeFactoryProvider;
  private final Provider<SessionStore> storeProvider;
  private final Provider<CastMessagingService> messagingProvider;

  /**
   * Only stores references; every provider has a distinct generic type, so passing the providers
   * in the wrong order fails to compile.
   */
  public CastAudioTrackSyncFactory(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<ScopeFactory> scopeFactoryProvider, Provider<SessionStore> storeProvider, Provider<CastMessagingService> messagingProvider) {
    this.source = source;
    this.castContextProvider = castContextProvider;
    this.scopeFactoryProvider = scopeFactoryProvider;
    this.storeProvider = storeProvider;
    this.messagingProvider = messagingProvider;
  }

  @Override
  public CastAudioTrackSync get() {
    // The four providers are resolved on every call, in argument order (cast context, scope
    // factory, store, messaging), before the module method runs; if one throws, the module is not
    // called.
    return source.provideCastAudioTrackSync(castContextProvider.get(), scopeFactoryProvider.get(), storeProvider.get(), messagingProvider.get());
  }

  public static CastAudioTrackSyncFactory create(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<ScopeFactory> scopeFactoryProvider, Provider<SessionStore> storeProvider, Provider<CastMessagingService> messagingProvider) {
    return new CastAudioTrackSyncFactory(source, castContextProvider, scopeFactoryProvider, storeProvider, messagingProvider);
  }
}
