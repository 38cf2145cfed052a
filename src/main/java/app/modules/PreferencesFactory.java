/*
 * Supplies SharedPreferences from the injected Context through
 * AndroidModule.provideSharedPreferences. get() reads the context provider on each call, and
 * providePreferences throws a NullPointerException if the module returns null. Like ContextFactory
 * and HandlerFactory, it holds the AndroidModule directly rather than through a provider.
 */
package app.modules;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesFactory implements Factory<SharedPreferences> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public PreferencesFactory(AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences(module, contextProvider.get());
  }

  public static PreferencesFactory create(AndroidModule module,
      Provider<Context> contextProvider) {
    return new PreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences providePreferences(AndroidModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(context));
  }
}
