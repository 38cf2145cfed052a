// Stands in for media3's AnalyticsListener.
package com.bitmovin.media3.exoplayer.analytics;

public interface AnalyticsListener {
}
