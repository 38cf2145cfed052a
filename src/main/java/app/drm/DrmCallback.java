/*
 * Marker contract for DRM callbacks that can be disposed through CastDisposable.
 */
package app.drm;

import lifecycle.CastDisposable;

public interface DrmCallback extends CastDisposable {
}
