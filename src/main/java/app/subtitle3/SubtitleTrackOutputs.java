/*
 * Wraps an ExtractorOutput so that each text track gets a SubtitleTrackOutput, which parses its
 * samples with a parser from the shared factory. All other tracks, and the endTracks and seekMap
 * calls, go straight to the wrapped output.
 */
package app.subtitle3;

import android.util.SparseArray;

import com.bitmovin.media3.extractor.ExtractorOutput;
import com.bitmovin.media3.extractor.SeekMap;
import com.bitmovin.media3.extractor.TrackOutput;

public final class SubtitleTrackOutputs implements ExtractorOutput {
    /** Used to parse the subtitle samples. */
    private final SubtitleParser.SubtitleParserFactory parserFactory;
    /** The wrapped {@link ExtractorOutput}. */
    private final ExtractorOutput output;
    /**
     * The {@link SubtitleTrackOutput}s created for the text tracks, by track id.
     */
    private final SparseArray<SubtitleTrackOutput> subtitleOutputs;

    public SubtitleTrackOutputs(ExtractorOutput output, SubtitleParser.SubtitleParserFactory parserFactory) {
        this.output = output;
        this.parserFactory = parserFactory;
        subtitleOutputs = new SparseArray<>();
    }

    @Override
    public TrackOutput track(int id, int type) {
        // Don't wrap non-text tracks.
        if (type != 3) {
            return output.track(id, type);
        }
        // When a track id is requested again, the cached wrapper is returned, so one id never gets
        // two parsers and resetParsers reaches every text track created so far.
        SubtitleTrackOutput subtitleTrackOutput = subtitleOutputs.get(id);
        if (subtitleTrackOutput != null) {
            return subtitleTrackOutput;
        }
        subtitleTrackOutput = new SubtitleTrackOutput(output.track(id, type), parserFactory);
        subtitleOutputs.put(id, subtitleTrackOutput);
        return subtitleTrackOutput;
    }

    /**
     * Resets the parser of each cached text track; SubtitleExtractor calls this on seek. Tracks of
     * other types hold no parser and are left untouched.
     */
    public void resetParsers() {
        for (int i = 0; i < subtitleOutputs.size(); i++) {
            subtitleOutputs.valueAt(i).resetParser();
        }
    }

    @Override
    public void endTracks() {
        output.endTracks();
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        output.seekMap(seekMap);
    }
}
