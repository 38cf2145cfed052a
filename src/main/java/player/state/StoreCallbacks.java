/*
 * Store operations for dispatching actions and for creating, reading, updating and removing
 * entries keyed by Kotlin class plus string id.
 */
package player.state;

import kotlin.reflect.KClass;

public interface StoreCallbacks {
  public void dispatch(Action action);

  public StoreState<?> createEntry(KClass<?> kClass, String id);

  public void removeEntry(KClass<?> kClass, String id);

  public StoreState<?> getEntry(KClass<?> kClass, String id);

  public void updateEntry(StoreState<?> entry);
}
