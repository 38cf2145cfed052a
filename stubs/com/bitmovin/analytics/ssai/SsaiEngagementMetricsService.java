// Stand-in for the analytics collector's SSAI engagement-metrics service (not served): it keeps the
// errors sent to it until flush hands them on as sent.
package com.bitmovin.analytics.ssai;

import java.util.ArrayList;
import java.util.List;

public class SsaiEngagementMetricsService {
  private final List<String> pending = new ArrayList<>();
  private final List<String> sent = new ArrayList<>();

  public void sendError(Object adBreak, Object ad, int adIndex, int code, String message) {
    pending.add(adIndex + ":" + code + ":" + message);
  }

  public void flush() {
    sent.addAll(pending);
    pending.clear();
  }

  public List<String> getSent() {
    return sent;
  }
}
