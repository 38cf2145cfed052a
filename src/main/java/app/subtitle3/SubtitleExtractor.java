package app.subtitle3;

import java.io.EOFException;

import com.bitmovin.media3.extractor.Extractor;
import com.bitmovin.media3.extractor.ExtractorInput;
import com.bitmovin.media3.extractor.ExtractorOutput;
import com.bitmovin.media3.extractor.PositionHolder;

/**
 * An {@link Extractor} wrapper that wraps the {@link ExtractorOutput}
 * of subtitle tracks with a {@link SubtitleTrackOutputs}.
 */

public class SubtitleExtractor implements Extractor {

    /** Used to parse the subtitle samples. */
    private final SubtitleParser.SubtitleParserFactory parserFactory;
    /** The wrapped extractor. */
    private final Extractor extractor;
    /**
     * The {@link SubtitleTrackOutputs} that wraps the {@link ExtractorOutput} provided in
     * {@link #init(ExtractorOutput)}. Initialized when {@link #init(ExtractorOutput)} is called.
     */
    private SubtitleTrackOutputs trackOutputs;

    @Override
    public void seek(long previousPosition, long currentPosition) {
        // Before init, trackOutputs is null, so only the wrapped extractor is seeked.
        if (trackOutputs != null) {
            // Parser state is reset before the wrapped extractor moves to the new position.
            trackOutputs.resetParsers();
        }
        extractor.seek(previousPosition, currentPosition);
    }

    @Override
    public void init(ExtractorOutput output) {
        // Each init replaces the wrapper. The wrapped extractor only ever sees trackOutputs, so
        // every text track it creates goes through a SubtitleTrackOutput.
        trackOutputs = new SubtitleTrackOutputs(output, parserFactory);
        extractor.init(trackOutputs);
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return extractor;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws EOFException {
        // Sniffing and reading pass straight through; subtitle handling happens only in the track
        // outputs.
        return extractor.sniff(input);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) {
        return extractor.read(input, seekPosition);
    }

    @Override
    public void release() {
        extractor.release();
    }

    public SubtitleExtractor(Extractor extractor, SubtitleParser.SubtitleParserFactory parserFactory) {
        this.extractor = extractor;
        this.parserFactory = parserFactory;
    }
}
