// Stand-in for the analytics collector's player adapter interface (not served).
package app.source4;

import ssai.SsaiInfo;

public interface PlayerListener<P> {
  void attachPlayer(P player);

  void detachPlayer();

  String getImpressionId();

  String getUserId();

  SsaiInfo getSsai();

  void sendCustomDataEvent(SourceErrorEvent customData);
}
