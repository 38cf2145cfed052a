/*
 * Supplies an Android Looper by passing the injected Context to AndroidModule.provideMainLooper.
 * get() resolves the context provider on each call, and provideLooper rejects a null Looper with a
 * NullPointerException. HandlerFactory takes a Looper provider, and this factory's output matches
 * that type.
 */
package app.modules;

import android.content.Context;
import android.os.Looper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Factory<Looper> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public ContextFactory(AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Looper get() {
    return provideLooper(module, contextProvider.get());
  }

  public static ContextFactory create(AndroidModule module,
      Provider<Context> contextProvider) {
    return new ContextFactory(module, contextProvider);
  }

  public static Looper provideLooper(AndroidModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideMainLooper(context));
  }
}
