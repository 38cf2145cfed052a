/*
 * Supplies a PlaybackTimeSource through CastPlaybackModule. get() resolves the cast context and
 * CastMessagingService providers and passes them, with the held module, to
 * providePlaybackTimeSource. For a non-null context the module wraps the messaging service in a
 * new CastPlaybackTimeProvider. The context itself is only tested, and each call yields a separate
 * provider object.
 */
package app.modules;

import app.live.PlaybackTimeSource;
import app.cast.CastMessagingService;
import com.google.android.gms.cast.framework.CastContext;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PlaybackTimeSourceFactory implements Factory<PlaybackTimeSource> {
  private final CastPlaybackModule source;
  private final Provider<CastContext> castContextProvider;
  private final Provider<CastMessagingService> messagingProvider;

  public PlaybackTimeSourceFactory(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<CastMessagingService> messagingProvider) {
    this.source = source;
    this.castContextProvider = castContextProvider;
    this.messagingProvider = messagingProvider;
  }

  @Override
  public PlaybackTimeSource get() {
    // Messaging is resolved even when the context is null, since the test happens inside the
    // module.
    return providePlaybackTimeSource(source, castContextProvider.get(), messagingProvider.get());
  }

  public static PlaybackTimeSourceFactory create(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<CastMessagingService> messagingProvider) {
    return new PlaybackTimeSourceFactory(source, castContextProvider, messagingProvider);
  }

  public static PlaybackTimeSource providePlaybackTimeSource(CastPlaybackModule source, CastContext castContext, CastMessagingService messaging) {
    // Returned without a null check; without a cast context the module returns null.
    return source.providePlaybackTimeSource(castContext, messaging);
  }
}
