package app.thumbnail;

import android.content.res.AssetManager;

import app.scope.ScopeFactory;

/**
 * Resolves both providers on every get(), so each AssetSource gets whatever the providers return
 * at that moment.
 */
public final class AssetSourceFactory implements sl.b_2 {
  private final tl.a_2 assetManagerProvider;
  private final tl.a_2 scopeFactoryProvider;

  public AssetSourceFactory(tl.a_2 provider1, tl.a_2 provider2) {
    this.assetManagerProvider = provider1;
    this.scopeFactoryProvider = provider2;
  }

  public static AssetSource createSource(AssetManager assetManager,
      ScopeFactory scopeFactory) {
    return new AssetSource(assetManager, scopeFactory);
  }

  public static AssetSourceFactory createFactory(tl.a_2 provider1, tl.a_2 provider2) {
    return new AssetSourceFactory(provider1, provider2);
  }

  @Override
  public AssetSource get() {
    return createSource((AssetManager) this.assetManagerProvider.get(),
      (ScopeFactory) this.scopeFactoryProvider.get());
  }
}
