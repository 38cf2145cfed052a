package player.state;

/**
 * Provider that builds a new PlaybackStore on each get.
 */
public final class EntryFactoryProvider implements sl.b_2 {
  private final tl.a_2 sessionManager;
  
  private final tl.a_2 playerStore2;
  
  public EntryFactoryProvider(tl.a_2 sessionManager, tl.a_2 playerStore2) {
    this.sessionManager = sessionManager;
    this.playerStore2 = playerStore2;
  }
  
  public static PlaybackStore createEntryFactory(SessionManager sessionManager,
      PlayerStore2 playerStore2) {
    return new PlaybackStore(sessionManager, playerStore2);
  }
  
  public static EntryFactoryProvider of(tl.a_2 sessionManager, tl.a_2 playerStore2) {
    return new EntryFactoryProvider(sessionManager, playerStore2);
  }
  
  @Override
  public PlaybackStore get() {
    // Both dependencies are resolved afresh for every store built.
    return createEntryFactory((SessionManager) sessionManager.get(), (PlayerStore2) playerStore2.get());
  }
}
