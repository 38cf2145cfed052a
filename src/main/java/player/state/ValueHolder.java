/*
 * Holder exposing one value both directly and as a StateFlow.
 */
package player.state;

import kotlinx.coroutines.flow.StateFlow;

public interface ValueHolder<T> {
  public StateFlow<T> getSource();

  public T getValue();
}
