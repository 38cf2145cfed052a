package app.subtitle3;

import com.bitmovin.media3.common.util.Consumer;
import com.bitmovin.media3.extractor.text.CuesWithTiming;
import com.bitmovin.media3.extractor.text.CuesWithTimingSubtitle;
import com.bitmovin.media3.extractor.text.Subtitle;
import com.google.common.collect.ImmutableList;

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
     * @param subtitleSampleConsumer The consumer to receive the resulting {@link CuesWithTiming}s
     */
    public static void parseInto(SubtitleParser parser, byte[] subtitleData, SubtitleParser.ParseOptions outputOptions,
                                 Consumer<CuesWithTiming> subtitleSampleConsumer) {
        // Always parses the whole array from index 0. Call parser.parse directly to parse a
        // sub-range.
        parser.parse(subtitleData, /* offset= */ 0, subtitleData.length, outputOptions, subtitleSampleConsumer);
    }

    /**
     * Parses the input {@code subtitleData} to a {@link Subtitle} instance.
     *
     * @param parser       The {@link SubtitleParser} to parse the subtitle bytes.
     * @param subtitleData The bytes of the subtitle data to decode.
     * @param offset       The index of the first byte of the subtitle data to decode.
     * @param length       The length of the subtitle data to decode.
     */
    public static Subtitle parseToIndex(SubtitleParser parser, byte[] subtitleData, int offset, int length) {
        ImmutableList.Builder<CuesWithTiming> builder = ImmutableList.builder();
        // Default options set no time, so hasTimeUs is false for this parse.
        parser.parse(subtitleData, offset, length, SubtitleParser.ParseOptions.DEFAULT, builder::add);
        // The index is built only after parse has returned.
        return new CuesWithTimingSubtitle(builder.build());
    }
}
