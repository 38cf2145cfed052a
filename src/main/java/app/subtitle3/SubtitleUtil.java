package app.subtitle3;

import util.Consumer;

/**
 * Utilities for parsing subtitles with a {@link SubtitleParser}.
 */
public final class SubtitleUtil {


    /**
     * Does nothing with the given parser.
     */
    public static void warmUp(SubtitleParser parser) {
    }

    /**
     * Parses the input {@code subtitleData} to {@code subtitleSampleConsumer} using the input
     * {@code outputOptions}.
     *
     * @param parser                 The {@link SubtitleParser} to parse the subtitle bytes.
     * @param subtitleData           The bytes of the subtitle data to decode. The byte data range is from
     *                               0 to data length.
     * @param outputOptions          The parse options.
     * @param subtitleSampleConsumer The consumer to receive the resulting {@link SubtitleSample}s
     */
    public static void parseInto(SubtitleParser parser, byte[] subtitleData, SubtitleParser.ParseOptions outputOptions,
                                 Consumer<SubtitleSample> subtitleSampleConsumer) {
        // Always parses the whole array from index 0. Call parser.parse directly to parse a
        // sub-range.
        parser.parse(subtitleData, /* offset= */ 0, subtitleData.length, outputOptions, subtitleSampleConsumer);
    }

    /**
     * Parses the input {@code subtitleData} to a {@link SegmentIndex} instance.
     *
     * @param parser       The {@link SubtitleParser} to parse the subtitle bytes.
     * @param subtitleData The bytes of the subtitle data to decode.
     * @param offset       The index of the first byte of the subtitle data to decode.
     * @param length       The length of the subtitle data to decode.
     */
    public static SegmentIndex parseToIndex(SubtitleParser parser, byte[] subtitleData, int offset, int length) {
        com.google.common.collect.w_2.a_2 builder = com.google.common.collect.w_2.n();
        // Default options set no time, so hasTimeUs is false for this parse.
        parser.parse(subtitleData, offset, length, SubtitleParser.ParseOptions.DEFAULT, builder::a);
        // The index is built only after parse has returned.
        return new StaticSubtitleIndex(builder.k());
    }
}
