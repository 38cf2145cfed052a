// Stands in for media3's Clock: the device's elapsed real time.
package com.bitmovin.media3.common.util;

import android.os.SystemClock;

/**
 * Has only elapsedRealtime of media3's Clock.
 */
public interface Clock {
    Clock DEFAULT = SystemClock::elapsedRealtime;

    long elapsedRealtime();
}
