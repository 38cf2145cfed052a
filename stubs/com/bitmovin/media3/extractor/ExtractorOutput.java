// Stands in for media3's ExtractorOutput.
package com.bitmovin.media3.extractor;

public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();
}
