package ima;

import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.util.List;

/**
 * AdsManager extension util.
 */
public abstract class AdsManagerChecks {
  /**
   * Returns true if the manager reports an empty cue point list.
   */
  public static final boolean hasNoCuePoints(AdsManager adsManager) {
    // A null manager counts as having cue points, so the method returns false.
    if (adsManager != null) {
      List<Float> adCuePoints = adsManager.getAdCuePoints();
      // A null list is not treated as empty; only a list of size zero returns true.
      if (adCuePoints != null && adCuePoints.size() == 0) {
        return true;
      }
    }
    return false;
  }
}
