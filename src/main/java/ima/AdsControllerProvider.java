package ima;

import app.scope.ScopeFactory;

/**
 * Provider that builds a new AdItemTrackers on each get.
 */
public final class AdsControllerProvider implements sl.b_2 {
  private final tl.a_2 scopeFactory;
  
  public AdsControllerProvider(tl.a_2 scopeFactory) {
    this.scopeFactory = scopeFactory;
  }
  
  public static AdItemTrackers createController(ScopeFactory scopeFactory) {
    return new AdItemTrackers(scopeFactory);
  }
  
  public static AdsControllerProvider of(tl.a_2 scopeFactory) {
    return new AdsControllerProvider(scopeFactory);
  }
  
  @Override
  public AdItemTrackers get() {
    // The scope factory is resolved again on every call.
    return createController((ScopeFactory) scopeFactory.get());
  }
}
