/*
 * Builds SourceAudioTracker instances from a String, an ExtendedStateStore and a ScopeFactory. get
 * resolves the three providers at call time and passes them to createSource, which constructs a
 * new tracker on each call. ofProviders is a static form of the constructor.
 */
package app.audio.tracks;

import app.scope.ScopeFactory;

import player.state.ExtendedStateStore;

import sl.Factory;

import tl.Provider;

public final class DataSourceFactory implements Factory {

  /**
   * Its value is passed as createSource's audioUrl argument.
   */
  private final Provider<String> stringProvider;
  private final Provider<ExtendedStateStore> factoryProvider;
  /**
   * Supplies the ScopeFactory, which is the tracker's third argument.
   */
  private final Provider<ScopeFactory> meterProvider;

  public DataSourceFactory(Provider<String> stringProvider, Provider<ExtendedStateStore> factoryProvider, Provider<ScopeFactory> meterProvider) {
    this.stringProvider = stringProvider;
    this.factoryProvider = factoryProvider;
    this.meterProvider = meterProvider;
  }

  public static DataSourceFactory ofProviders(Provider<String> stringProvider, Provider<ExtendedStateStore> stateStoreProvider, Provider<ScopeFactory> scopeFactoryProvider) {
    return new DataSourceFactory(stringProvider, stateStoreProvider, scopeFactoryProvider);
  }

  public static SourceAudioTracker createSource(String audioUrl, ExtendedStateStore stateStore, ScopeFactory scopeFactory) {
    return new SourceAudioTracker(audioUrl, stateStore, scopeFactory);
  }

  @Override
  public SourceAudioTracker get() {
    return createSource(
      stringProvider.get(),
      factoryProvider.get(),
      meterProvider.get()
    );
  }
}
