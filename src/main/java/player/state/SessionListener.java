/*
 * ValueHolder whose value is replaced by applying a function to the current value.
 */
package player.state;

import kotlin.jvm.functions.Function1;

public interface SessionListener<T> extends ValueHolder<T> {
  public void update(Function1<? super T, ? extends T> block);
}
