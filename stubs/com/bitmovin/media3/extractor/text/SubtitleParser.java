// Stands in for media3's SubtitleParser (parse into timed cues), its Factory and OutputOptions.
package com.bitmovin.media3.extractor.text;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.util.Consumer;

public interface SubtitleParser {
    void parse(byte[] data, int offset, int length, OutputOptions outputOptions, Consumer<CuesWithTiming> output);

    default void parse(byte[] data, OutputOptions outputOptions, Consumer<CuesWithTiming> output) {
        parse(data, 0, data.length, outputOptions, output);
    }

    int getCueReplacementBehavior();

    default void reset() {}

    default Subtitle parseToLegacySubtitle(byte[] data, int offset, int length) {
        java.util.List<CuesWithTiming> cues = new java.util.ArrayList<>();
        parse(data, offset, length, OutputOptions.allCues(), cues::add);
        return new CuesWithTimingSubtitle(cues);
    }

    interface Factory {
        boolean supportsFormat(Format format);

        int getCueReplacementBehavior(Format format);

        SubtitleParser create(Format format);
    }

    final class OutputOptions {
        private static final OutputOptions ALL_CUES = new OutputOptions(Long.MIN_VALUE + 1, false);

        public final long startTimeUs;
        public final boolean outputAllCues;

        private OutputOptions(long startTimeUs, boolean outputAllCues) {
            this.startTimeUs = startTimeUs;
            this.outputAllCues = outputAllCues;
        }

        public static OutputOptions allCues() { return ALL_CUES; }

        public static OutputOptions onlyCuesAfter(long startTimeUs) { return new OutputOptions(startTimeUs, false); }

        public static OutputOptions cuesAfterThenRemainingCuesBefore(long startTimeUs) {
            return new OutputOptions(startTimeUs, true);
        }
    }
}
