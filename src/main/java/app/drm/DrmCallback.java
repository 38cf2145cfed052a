package app.drm;

import app.disposable.CastDisposable;

/**
 * Adds no members; a DRM callback is a CastDisposable.
 */
public interface DrmCallback extends CastDisposable {
}
