// Stands in for media3's SampleStream.
package com.bitmovin.media3.exoplayer.source;

import java.io.IOException;

/**
 * Here it only has maybeThrowError; media3's SampleStream also has isReady, readData and skipData.
 */
public interface SampleStream {
    void maybeThrowError() throws IOException;
}
