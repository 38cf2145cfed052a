package player.state;

import nm.c_2;

/**
 * Entries are addressed by class plus id, so the same id may exist under different classes.
 */
public interface StoreCallbacks {
  public void addListener(Action action);

  public StoreState createEntry(c_2 kClass, String id);

  public void removeEntry(c_2 kClass, String id);

  public StoreState getEntry(c_2 kClass, String id);

  public void updateEntry(StoreState entry);
}
