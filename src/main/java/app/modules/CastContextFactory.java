/*
 * Supplies the Cast framework's CastContext from a ComponentFactory and an Android context. get()
 * resolves both providers and passes them to provideResult, which delegates to
 * DependencyModule.Companion.createCastContext.
 */
package app.modules;

import android.content.Context;
import app.hls.ComponentFactory;
import com.google.android.gms.cast.framework.CastContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CastContextFactory implements Factory<CastContext> {
  private final Provider<ComponentFactory> firstProvider;

  private final Provider<Context> contextProvider;

  public CastContextFactory(Provider<ComponentFactory> firstProvider,
      Provider<Context> contextProvider) {
    this.firstProvider = firstProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CastContext get() {
    return provideResult(firstProvider.get(), contextProvider.get());
  }

  public static CastContextFactory create(Provider<ComponentFactory> firstProvider,
      Provider<Context> contextProvider) {
    return new CastContextFactory(firstProvider, contextProvider);
  }

  /**
   * There is no checkNotNull here. The provide methods of CastPlaybackModule and CastSessionModule
   * test their CastContext argument and return null for null instead of failing.
   */
  public static CastContext provideResult(ComponentFactory componentFactory, Context context) {
    // Null when the app has not initialized casting.
    return DependencyModule.Companion.createCastContext(componentFactory, context);
  }
}
