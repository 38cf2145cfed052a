// Stands in for media3's FragmentedMp4Extractor (the fork's, with its settings as fields): sniffs an
// MP4 file by its first box; reads nothing (plain).
package com.bitmovin.media3.extractor.mp4;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.util.TimestampAdjuster;
import com.bitmovin.media3.extractor.Extractor;
import com.bitmovin.media3.extractor.ExtractorInput;
import com.bitmovin.media3.extractor.ExtractorOutput;
import com.bitmovin.media3.extractor.PositionHolder;
import com.bitmovin.media3.extractor.TrackOutput;
import com.bitmovin.media3.extractor.text.SubtitleParser;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class FragmentedMp4Extractor implements Extractor {
    public static final int FLAG_ENABLE_EMSG_TRACK = 1 << 2;

    public final SubtitleParser.Factory subtitleParserFactory;
    public final int flags;
    public final TimestampAdjuster timestampAdjuster;
    /** media3's sideloaded Track; passed through only. */
    public final Object sideloadedTrack;
    public final List<Format> closedCaptionFormats;
    public final TrackOutput additionalEmsgTrackOutput;

    public FragmentedMp4Extractor(SubtitleParser.Factory subtitleParserFactory, int flags, TimestampAdjuster timestampAdjuster,
            Object sideloadedTrack, List<Format> closedCaptionFormats, TrackOutput additionalEmsgTrackOutput) {
        this.subtitleParserFactory = subtitleParserFactory;
        this.flags = flags;
        this.timestampAdjuster = timestampAdjuster;
        this.sideloadedTrack = sideloadedTrack;
        this.closedCaptionFormats = closedCaptionFormats;
        this.additionalEmsgTrackOutput = additionalEmsgTrackOutput;
    }

    /**
     * media3 walks the boxes and checks brands; this one only matches the type of the first box
     * against a fixed list.
     */
    @Override
    public boolean sniff(ExtractorInput input) {
        byte[] header = new byte[8];
        input.peekFully(header, 0, 8);
        String type = new String(header, 4, 4, StandardCharsets.ISO_8859_1);
        return Arrays.asList("ftyp", "styp", "moof", "moov", "sidx", "emsg").contains(type);
    }

    /**
     * No tracks are output and read ends at once, unlike media3, which parses the boxes into
     * samples.
     */
    @Override
    public void init(ExtractorOutput output) {}

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) {
        return RESULT_END_OF_INPUT;
    }

    @Override
    public void seek(long position, long timeUs) {}

    @Override
    public void release() {}
}
