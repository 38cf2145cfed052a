package player.state;

/**
 * Provider that builds a new SourceStore on each get.
 */
public final class StateProvider implements sl.b_2 {
  private final tl.a_2 sessionStore;
  
  private final tl.a_2 playerStore3;
  
  public StateProvider(tl.a_2 sessionStore, tl.a_2 playerStore3) {
    this.sessionStore = sessionStore;
    this.playerStore3 = playerStore3;
  }
  
  public static SourceStore createState(SessionStore sessionStore, PlayerStore3 playerStore3) {
    return new SourceStore(sessionStore, playerStore3);
  }
  
  public static StateProvider of(tl.a_2 sessionStore, tl.a_2 playerStore3) {
    return new StateProvider(sessionStore, playerStore3);
  }
  
  @Override
  public SourceStore get() {
    // Both handles are resolved again for every store built.
    return createState((SessionStore) sessionStore.get(), (PlayerStore3) playerStore3.get());
  }
}
