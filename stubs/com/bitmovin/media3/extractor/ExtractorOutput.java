// Stands in for media3's ExtractorOutput: receives an Extractor's tracks and seek map.
package com.bitmovin.media3.extractor;

public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    /**
     * Does nothing by default here; media3 declares seekMap abstract.
     */
    default void seekMap(SeekMap seekMap) {}
}
