/*
 * Dagger factory that builds an AdItemTrackers from a ScopeFactory, reading the provider on each
 * get so that every call yields a new tracker.
 */
package ima;

import app.scope.ScopeFactory;

public final class AdsControllerProvider implements dagger.internal.Factory<AdItemTrackers> {
  private final javax.inject.Provider scopeFactory;
  
  public AdsControllerProvider(javax.inject.Provider scopeFactory) {
    this.scopeFactory = scopeFactory;
  }
  
  public static AdItemTrackers createController(ScopeFactory scopeFactory) {
    return new AdItemTrackers(scopeFactory);
  }
  
  public static AdsControllerProvider of(javax.inject.Provider scopeFactory) {
    return new AdsControllerProvider(scopeFactory);
  }
  
  @Override
  public AdItemTrackers get() {
    // The provider is raw, so its value is cast; a non-ScopeFactory value throws
    // ClassCastException here.
    return createController((ScopeFactory) scopeFactory.get());
  }
}
