package ads.model;

import com.bitmovin.player.api.advertising.Ad;

import java.util.List;

/**
 * Ad whose items are exposed as an untyped list.
 */
public interface AdInfo extends Ad {
    List getItems();
}
