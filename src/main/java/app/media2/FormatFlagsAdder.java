/*
 * Produces a new FragmentedMp4Extractor whose flags combine the given flags with the source
 * extractor's flags. The source itself is not changed.
 */
package app.media2;

import com.bitmovin.media3.extractor.mp4.FragmentedMp4Extractor;

public abstract class FormatFlagsAdder {
    public static final FragmentedMp4Extractor addFlags(FragmentedMp4Extractor format, int flags) {
        return copyWithFlags(format, flags);
    }

    private static final FragmentedMp4Extractor copyWithFlags(FragmentedMp4Extractor format, int flags) {
        // Every other field is passed through as is. The OR can add flags but never clear them;
        // for example, 0b01 with 0b10 gives 0b11.
        return new FragmentedMp4Extractor(format.subtitleParserFactory, flags | format.flags, format.timestampAdjuster,
                format.sideloadedTrack, format.closedCaptionFormats, format.additionalEmsgTrackOutput);
    }
}
