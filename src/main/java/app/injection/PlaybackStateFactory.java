/*
 * Dagger factory that builds an HlsDateRangeTagParser around an HlsTagParser taken from the
 * injected provider.
 */
package app.injection;

import app.hls.HlsTagParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackStateFactory implements Factory<HlsDateRangeTagParser> {

  private final Provider sourceProvider;

  public PlaybackStateFactory( Provider sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static HlsDateRangeTagParser create( HlsTagParser sourceProvider) {
    return new HlsDateRangeTagParser( sourceProvider);
  }

  public static PlaybackStateFactory of( Provider sourceProvider) {
    return new PlaybackStateFactory( sourceProvider);
  }

  @Override
  public HlsDateRangeTagParser get() {
    // The provider is queried on every get(), and the raw Provider result must be cast, so a wrong
    // type fails here with ClassCastException.
    return create( (HlsTagParser) sourceProvider.get());
  }
}
