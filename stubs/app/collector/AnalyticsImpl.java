// Stand-in for the analytics collector (not served): keeps the attached player, the sources it
// was told of with their metadata and the custom data sent, under one impression per attachment.
package app.collector;

import analytics.SourceAnalytics;
import android.content.Context;
import app.source4.AnalyticsConfig;
import app.source4.DefaultMetadata;
import app.source4.SourceErrorEvent;
import app.source4.SourceMetadata;
import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.source.Source;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import ssai.SsaiInfo;

public class AnalyticsImpl implements SourceAnalytics {
  private final String userId = UUID.randomUUID().toString();
  private final SsaiInfo ssai = new SsaiInfo() {};
  private final Map<Source, SourceMetadata> sources = new LinkedHashMap<>();
  private final List<SourceErrorEvent> customDataSent = new ArrayList<>();
  private String impressionId = UUID.randomUUID().toString();
  private DefaultMetadata defaultMetadata;
  private Player player;

  public AnalyticsImpl(AnalyticsConfig config, Context context) {}

  public void setDefaultMetadata(DefaultMetadata defaultMetadata) {
    this.defaultMetadata = defaultMetadata;
  }

  @Override
  public void attachPlayer(Player player) {
    this.player = player;
    impressionId = UUID.randomUUID().toString();
  }

  @Override
  public void detachPlayer() {
    player = null;
  }

  @Override
  public void onSourceLoaded(Source source, SourceMetadata metadata) {
    sources.put(source, metadata);
  }

  @Override
  public void onSourceChanged(Source source, SourceErrorEvent customData) {
    sources.computeIfPresent(source, (s, m) -> m.copy(m.getTitle(), m.getVideoId(), m.getCdnProvider(), m.getPath(), m.isLive(), customData));
  }

  @Override
  public String getImpressionId() {
    return impressionId;
  }

  @Override
  public String getUserId() {
    return userId;
  }

  @Override
  public SsaiInfo getSsai() {
    return ssai;
  }

  @Override
  public void sendCustomDataEvent(SourceErrorEvent customData) {
    customDataSent.add(customData);
  }
}
