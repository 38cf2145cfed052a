/*
 * Disposable holder of a license state that can be read and reset.
 */
package licensing;

import lifecycle.CastDisposable;

public interface LicenseCallbacks extends CastDisposable {

    LicenseState getState();

    void resetState();
}
