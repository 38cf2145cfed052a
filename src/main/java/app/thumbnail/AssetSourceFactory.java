/*
 * Dagger factory for ThumbnailSource2: get() pulls an AssetManager and a ScopeFactory from its two
 * providers on each call and hands them to createSource, which builds a new instance every time.
 */
package app.thumbnail;

import android.content.res.AssetManager;

import app.scope.ScopeFactory;

public final class AssetSourceFactory implements dagger.internal.Factory<ThumbnailSource2> {
  private final javax.inject.Provider assetManagerProvider;
  private final javax.inject.Provider scopeFactoryProvider;

  public AssetSourceFactory(javax.inject.Provider provider1, javax.inject.Provider provider2) {
    this.assetManagerProvider = provider1;
    this.scopeFactoryProvider = provider2;
  }

  public static ThumbnailSource2 createSource(AssetManager assetManager,
      ScopeFactory scopeFactory) {
    return new ThumbnailSource2(assetManager, scopeFactory);
  }

  public static AssetSourceFactory createFactory(javax.inject.Provider provider1, javax.inject.Provider provider2) {
    return new AssetSourceFactory(provider1, provider2);
  }

  @Override
  public ThumbnailSource2 get() {
    // The providers are raw, so a wrongly typed value fails here with ClassCastException.
    return createSource((AssetManager) this.assetManagerProvider.get(),
      (ScopeFactory) this.scopeFactoryProvider.get());
  }
}
