package app.injection;

import app.cast.CastDisposable;

/**
 * Marker type adding nothing to CastDisposable.
 */
public interface LoaderContract extends CastDisposable {
}
