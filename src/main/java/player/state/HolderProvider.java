/*
 * Dagger factory that builds a PlayerStore from StoreCallbacks and PlayerSettings, both read from
 * wildcard-typed providers on every get call.
 */
package player.state;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HolderProvider implements Factory<PlayerStore> {
  private final Provider<?> storeCallbacks;
  
  private final Provider<?> playerSettings;
  
  public HolderProvider(Provider<?> storeCallbacks, Provider<?> playerSettings) {
    this.storeCallbacks = storeCallbacks;
    this.playerSettings = playerSettings;
  }
  
  /**
   * Forwards the callbacks and settings in that order to the PlayerStore constructor and returns a
   * new store each time.
   */
  public static PlayerStore createHolder(StoreCallbacks storeCallbacks,
      PlayerSettings playerSettings) {
    return new PlayerStore(storeCallbacks, playerSettings);
  }
  
  public static HolderProvider of(Provider<?> storeCallbacks, Provider<?> playerSettings) {
    return new HolderProvider(storeCallbacks, playerSettings);
  }
  
  @Override
  public PlayerStore get() {
    // Both providers are read again on each call; a mistyped value throws ClassCastException at
    // its cast.
    return createHolder((StoreCallbacks) storeCallbacks.get(), (PlayerSettings) playerSettings.get());
  }
}
