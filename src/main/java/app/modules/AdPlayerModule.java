/*
 * Both provider methods return null, so anything that consumes these types receives null.
 */
package app.modules;

import ads2.AdPlayer;
import ads2.VolumeSyncController;

public final class AdPlayerModule {
  public final AdPlayer provideAdPlayer() {
    return null;
  }

  public final VolumeSyncController provideVolumeSyncController() {
    return null;
  }
}
