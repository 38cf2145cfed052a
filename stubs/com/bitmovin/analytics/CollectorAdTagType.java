// Stand-in for the analytics collector's ad tag types (not served).
package com.bitmovin.analytics;

public enum CollectorAdTagType {
  VAST,
  VMAP,
  UNKNOWN
}
