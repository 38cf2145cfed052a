package player.state;

/**
 * Provider that builds a new PlayerStore from callbacks and settings on each get.
 */
public final class HolderProvider implements sl.b_2 {
  private final tl.a_2 storeCallbacks;
  
  private final tl.a_2 playerSettings;
  
  public HolderProvider(tl.a_2 storeCallbacks, tl.a_2 playerSettings) {
    this.storeCallbacks = storeCallbacks;
    this.playerSettings = playerSettings;
  }
  
  public static PlayerStore createHolder(StoreCallbacks storeCallbacks,
      PlayerSettings playerSettings) {
    return new PlayerStore(storeCallbacks, playerSettings);
  }
  
  public static HolderProvider of(tl.a_2 storeCallbacks, tl.a_2 playerSettings) {
    return new HolderProvider(storeCallbacks, playerSettings);
  }
  
  @Override
  public PlayerStore get() {
    // Casts fail with ClassCastException if a handle yields an unexpected type.
    return createHolder((StoreCallbacks) storeCallbacks.get(), (PlayerSettings) playerSettings.get());
  }
}
