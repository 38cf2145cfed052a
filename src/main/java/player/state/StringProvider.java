package player.state;

/**
 * Provider that wraps a resolved string value in a new PlayerStore3 on each get.
 */
public final class StringProvider implements sl.b_2 {
  private final tl.a_2 valueProvider;
  
  public StringProvider(tl.a_2 valueProvider) {
    this.valueProvider = valueProvider;
  }
  
  public static PlayerStore3 createStringHolder(String value) {
    return new PlayerStore3(value);
  }
  
  public static StringProvider of(tl.a_2 valueProvider) {
    return new StringProvider(valueProvider);
  }
  
  @Override
  public PlayerStore3 get() {
    // A null from the handle is passed through unchanged.
    return createStringHolder((String) valueProvider.get());
  }
}
