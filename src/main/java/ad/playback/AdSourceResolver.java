/*
 * Maps a TrackingResult to a LinearAdInfo; the default map method simply calls resolve.
 */
package ad.playback;

import ads.model.LinearAdInfo;
import app.tracking.TrackingResult;

public interface AdSourceResolver {
    LinearAdInfo resolve(TrackingResult response);

    default LinearAdInfo map(TrackingResult response) {
        return resolve(response);
    }
}
