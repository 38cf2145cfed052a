/*
 * Marker interface adding no members beyond those inherited from CastDisposable.
 */
package app.injection;

import lifecycle.CastDisposable;

public interface LoaderContract extends CastDisposable {
}
