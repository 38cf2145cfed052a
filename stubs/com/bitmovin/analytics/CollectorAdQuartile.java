// Stand-in for the analytics collector's ad quartiles (not served).
package com.bitmovin.analytics;

public enum CollectorAdQuartile {
  FIRST_QUARTILE,
  MIDPOINT,
  THIRD_QUARTILE
}
