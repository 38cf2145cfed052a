/*
 * Supplies a CastSubtitleSync through CastPlaybackModule. get() resolves the cast context,
 * ScopeFactory, SessionStore and CastMessagingService providers and passes them, with the module,
 * to provideSource. For a non-null context the module constructs the sync from the scope factory,
 * the store and the messaging service. The context is only tested, and each call yields a new sync
 * object.
 */
package app.modules;

import app.subtitle2.CastSubtitleSync;
import app.cast.CastMessagingService;
import app.scope.ScopeFactory;
import com.google.android.gms.cast.framework.CastContext;
import javax.inject.Provider;
import player.state.SessionStore;
import dagger.internal.Factory;

public final class CastSubtitleSyncFactory implements Factory<CastSubtitleSync> {
  private final CastPlaybackModule source;
  private final Provider<CastContext> castContextProvider;
  private final Provider<ScopeFactory> scopeFactoryProvider;
  private final Provider<SessionStore> storeProvider;
  private final Provider<CastMessagingService> messagingProvider;

  public CastSubtitleSyncFactory(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<ScopeFactory> scopeFactoryProvider, Provider<SessionStore> storeProvider, Provider<CastMessagingService> messagingProvider) {
    this.source = source;
    this.castContextProvider = castContextProvider;
    this.scopeFactoryProvider = scopeFactoryProvider;
    this.storeProvider = storeProvider;
    this.messagingProvider = messagingProvider;
  }

  @Override
  public CastSubtitleSync get() {
    // The providers are resolved left to right. The messaging provider is read even when the
    // context turns out to be null, because the test happens afterwards in the module.
    return provideSource(source, castContextProvider.get(), scopeFactoryProvider.get(), storeProvider.get(), messagingProvider.get());
  }

  public static CastSubtitleSyncFactory create(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<ScopeFactory> scopeFactoryProvider, Provider<SessionStore> storeProvider, Provider<CastMessagingService> messagingProvider) {
    return new CastSubtitleSyncFactory(source, castContextProvider, scopeFactoryProvider, storeProvider, messagingProvider);
  }

  public static CastSubtitleSync provideSource(CastPlaybackModule source, CastContext castContext, ScopeFactory scopeFactory, SessionStore store, CastMessagingService messaging) {
    // Returned without a null check; without a cast context the module returns null.
    return source.provideCastSubtitleSync(castContext, scopeFactory, store, messaging);
  }
}
