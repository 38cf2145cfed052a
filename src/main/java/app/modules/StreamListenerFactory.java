package app.modules;

import app.cast.StreamListener;
import dagger.internal.Factory;

/**
 * Asks the playback module for the stream listener on every get().
 */
public final class StreamListenerFactory implements Factory<StreamListener> {
  private final CastPlaybackModule source;

  public StreamListenerFactory(CastPlaybackModule source) {
    this.source = source;
  }

  @Override
  public StreamListener get() {
    return provideSource(source);
  }

  public static StreamListenerFactory create(CastPlaybackModule source) {
    return new StreamListenerFactory(source);
  }

  public static StreamListener provideSource(CastPlaybackModule source) {
    // Returned without a null check; the module shown returns null.
    return source.provideStreamListener();
  }
}
