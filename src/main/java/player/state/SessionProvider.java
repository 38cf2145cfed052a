/*
 * Dagger factory whose get and createSession build a new, argument-free LockedStore on every call,
 * served through one shared factory instance.
 */
package player.state;

import dagger.internal.Factory;

public final class SessionProvider implements Factory<LockedStore> {
  public static SessionProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }
  
  public static LockedStore createSession() {
    return new LockedStore();
  }
  
  @Override
  public LockedStore get() {
    return createSession();
  }
  
  /**
   * The JVM creates INSTANCE lazily, when getInstance first loads this holder class.
   */
  private static abstract class InstanceHolder {
    private static final SessionProvider INSTANCE = new SessionProvider();
  }
}
