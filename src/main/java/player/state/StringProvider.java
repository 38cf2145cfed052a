/*
 * Dagger factory that builds a PlayerStore3 from a String read from a wildcard-typed provider on
 * every get call.
 */
package player.state;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StringProvider implements Factory<PlayerStore3> {
  private final Provider<?> valueProvider;
  
  public StringProvider(Provider<?> valueProvider) {
    this.valueProvider = valueProvider;
  }
  
  public static PlayerStore3 createStringHolder(String value) {
    return new PlayerStore3(value);
  }
  
  public static StringProvider of(Provider<?> valueProvider) {
    return new StringProvider(valueProvider);
  }
  
  @Override
  public PlayerStore3 get() {
    // A non-String value throws ClassCastException at the cast, while null passes through to the
    // constructor.
    return createStringHolder((String) valueProvider.get());
  }
}
