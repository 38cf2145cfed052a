/*
 * Fetches a MacroConfig on each get() and hands it to provideResult(), which returns the provider
 * as a lambda.
 */
package app.adaptive;

import ad.playback.MacroConfig;
import ads.macros.DynamicMacroProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the VAST client's dynamic macro provider from the macro config fetched on each get(). The
 * app's macro value provider names no members to ask, so every macro keeps the values found for it.
 */
public final class AdaptiveStreamFactory implements Factory<DynamicMacroProvider> {
  private final Provider<MacroConfig> configProvider;

  public AdaptiveStreamFactory(Provider<MacroConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public DynamicMacroProvider get() {
    return provideResult(configProvider.get());
  }

  public static AdaptiveStreamFactory create(Provider<MacroConfig> configProvider) {
    return new AdaptiveStreamFactory(configProvider);
  }

  public static DynamicMacroProvider provideResult(MacroConfig config) {
    // The lambda returns a read-only view of the set it receives, so later changes a caller makes
    // to that set show through, and adding to the result throws UnsupportedOperationException.
    return (macros, context) -> java.util.Collections.unmodifiableSet(macros);
  }
}
