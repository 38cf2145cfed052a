package ads.model;

import com.bitmovin.player.api.advertising.Ad;

import ads.tracking.PlaybackComponent;

import java.util.List;

/**
 * Ad with the tracking pixels that its events fire.
 */
public interface AdInfo extends Ad {
    List<PlaybackComponent> getItems();
}
