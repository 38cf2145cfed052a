/*
 * Callback interface that receives one AdInfo per event through onEvent.
 */
package ad.playback;

import ads.model.AdInfo;

public interface AdEventListener {
    void onEvent(AdInfo event);
}
