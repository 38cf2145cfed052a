/*
 * Dagger factory that delegates to the AndroidModule instance it holds. get() fetches the Context
 * and forwards both the module and the Context to the static provideAssetManager, which the
 * component can also call directly without a factory.
 */
package app.modules;

import android.content.Context;
import android.content.res.AssetManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The context's AssetManager, as the module provides it, for the component.
 */
public final class AndroidContextFactory implements Factory<AssetManager> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidContextFactory(AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AssetManager get() {
    return provideAssetManager(module, contextProvider.get());
  }

  public static AndroidContextFactory create(AndroidModule module,
      Provider<Context> contextProvider) {
    return new AndroidContextFactory(module, contextProvider);
  }

  public static AssetManager provideAssetManager(AndroidModule instance, Context context) {
    // checkNotNull makes a null from the module fail here with a NullPointerException instead of
    // reaching the component.
    return Preconditions.checkNotNull(instance.provideAssetManager(context));
  }
}
