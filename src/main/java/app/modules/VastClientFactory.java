/*
 * Builds a VastClient from a DynamicMacroProvider through
 * AdvertisingModule.Companion.createVastClient. get() resolves the macro provider on each call,
 * and provideResult throws a NullPointerException if the client is null. This class caches
 * nothing, so every get() goes back to the module.
 */
package app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ads.macros.DynamicMacroProvider;
import app.vast.VastClient;

public final class VastClientFactory implements Factory<VastClient> {
  private final Provider<DynamicMacroProvider> source;

  public VastClientFactory(Provider<DynamicMacroProvider> source) {
    this.source = source;
  }

  @Override
  public VastClient get() {
    return provideResult(source.get());
  }

  public static VastClientFactory create(Provider<DynamicMacroProvider> source) {
    return new VastClientFactory(source);
  }

  public static VastClient provideResult(DynamicMacroProvider macroProvider) {
    return Preconditions.checkNotNull(AdvertisingModule.Companion.createVastClient(macroProvider));
  }
}
