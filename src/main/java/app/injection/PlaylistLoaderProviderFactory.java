/*
 * Dagger-style factory for DateRangeParserImpl, combining a ResourceLoaderFactory and a
 * ListTransform that it takes from two providers on each get().
 */
package app.injection;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaylistLoaderProviderFactory implements Factory<DateRangeParserImpl> {
  private final Provider loaderFactoryProvider;

  private final Provider transformProvider;

  public PlaylistLoaderProviderFactory(Provider loaderFactoryProvider,
      Provider transformProvider) {
    this.loaderFactoryProvider = loaderFactoryProvider;
    this.transformProvider = transformProvider;
  }

  public static DateRangeParserImpl create(ResourceLoaderFactory loaderFactoryProvider,
      ListTransform transformProvider) {
    return new DateRangeParserImpl(loaderFactoryProvider, transformProvider);
  }

  public static PlaylistLoaderProviderFactory of(Provider loaderFactoryProvider,
      Provider transformProvider) {
    return new PlaylistLoaderProviderFactory(loaderFactoryProvider, transformProvider);
  }

  @Override
  public DateRangeParserImpl get() {
    // Both providers are resolved per call and cast from the raw Provider type, so a mismatched
    // type throws ClassCastException here rather than at construction.
    return create((ResourceLoaderFactory) loaderFactoryProvider.get(), (ListTransform) transformProvider.get());
  }
}
