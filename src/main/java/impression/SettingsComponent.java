/*
 * Marker interface adding no members beyond those inherited from CastDisposable.
 */
package impression;

import lifecycle.CastDisposable;

public interface SettingsComponent extends CastDisposable {
}
