/*
 * Exposes two mutable shared flows for an ad, one carrying IMA ad error events and one carrying
 * IMA ad events.
 */
package ima;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import kotlinx.coroutines.flow.MutableSharedFlow;

public interface AdMetadataSource {
  public MutableSharedFlow<AdErrorEvent> getStartMetadata();

  public MutableSharedFlow<AdEvent> getEndMetadata();
}
