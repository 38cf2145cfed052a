package app.subtitle3;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.extractor.text.CuesWithTiming;
import com.bitmovin.media3.extractor.text.Subtitle;

import com.bitmovin.media3.common.util.Consumer;

/**
 * Class to parse the subtitle data.
 */
public interface SubtitleParser {

    /**
     * Returns the cue replacement behavior of this parser.
     */
    int getCueReplacementBehavior();

    /**
     * Parses the subtitle data and passes the results to {@code sampleConsumer} with the given
     * options.
     *
     * @param data            the bytes to parse.
     * @param offset          the offset of the data.
     * @param length          the length of the data to read.
     * @param parseOptions    the parsing options to parse the data.
     * @param sampleConsumer  the output sample consumer to receive the parsed subtitle data {@link
     *                        CuesWithTiming}.
     */
    void parse(
            byte[] data,
            int offset,
            int length,
            ParseOptions parseOptions,
            Consumer<CuesWithTiming> sampleConsumer);

    /**
     * Unlike parse, this takes no offset or length arguments.
     */
    void parseWithCallback(byte[] data, ParseOptions options, Consumer<CuesWithTiming> sampleCallback);

    /**
     * Parses the subtitle data and returns a {@link Subtitle} of the data.
     *
     * @param data   The bytes to parse.
     * @param offset The offset of the data.
     * @param length The length of the data.
     * @return The index containing the parsed data.
     */
    Subtitle parseToIndex(byte[] data, int offset, int length);

    /**
     * Resets the parser from any internal variables and data.
     */
    void reset();

    /**
     * Factory for {@link SubtitleParser} instances.
     */
    interface SubtitleParserFactory {

        /**
         * Returns whether the {@link SubtitleParserFactory} supports the given {@link Format}.
         *
         * @param format The {@link Format} with which subtitle data is associated.
         * @return Whether the format of the subtitle data is supported.
         */
        boolean supportsFormat(Format format);

        /**
         * Returns the {@link SubtitleParser} support level of the given {@link Format}.
         *
         * @param format The {@link Format} with which subtitle data is associated.
         * @return The level of support for the format.
         */
        int getSupportLevel(Format format);

        /**
         * Creates a {@link SubtitleParser} for the given {@link Format}.
         *
         * @param format The {@code format} of the subtitle data.
         * @return A new {@link SubtitleParser}.
         */
        SubtitleParser create(Format format);

        /**
         * A {@link SubtitleParserFactory} that supports no formats.
         */
        SubtitleParserFactory UNSUPPORTED =
                new SubtitleParserFactory() {
                    @Override
                    public boolean supportsFormat(Format format) {
                        // Because this returns false, SubtitleTrackOutput never calls create and
                        // passes the track format through unchanged.
                        return false;
                    }

                    @Override
                    public int getSupportLevel(Format format) {
                        // Returns 1 for every format, even though none are supported.
                        return 1;
                    }

                    @Override
                    public SubtitleParser create(Format format) {
                        // Callers must check supportsFormat first, as SubtitleTrackOutput.format
                        // does, or this throws.
                        throw new IllegalStateException(
                                "This SubtitleParser.Factory doesn't support any formats.");
                    }
                };
    }

    /**
     * Options for parsing the subtitle data.
     */
    class ParseOptions {

        /**
         * Default options: {@link #hasTimeUs} is {@code false} and {@link #timeUs} is unset.
         */
        static final ParseOptions DEFAULT =
                new ParseOptions(/* timeUs= */ C.TIME_UNSET, /* hasTimeUs= */ false);

        /**
         * Returns default options.
         */
        public static ParseOptions getDefault() {
            // Both fields are final, so one shared instance can serve every caller.
            return DEFAULT;
        }

        /**
         * Whether the {@link #timeUs} should be used.
         */
        public final boolean hasTimeUs;
        /**
         * The time in microseconds for parsing, used when {@link #hasTimeUs} is set.
         */
        public final long timeUs;

        /**
         * Creates options
         *
         * @param timeUs      {@link #timeUs}
         * @param hasTimeUs   {@link #hasTimeUs}
         */
        private ParseOptions(long timeUs, boolean hasTimeUs) {
            // The constructor is private, so the only instances are DEFAULT and those made by
            // ofTimeUs. hasTimeUs is false only for DEFAULT.
            this.timeUs = timeUs;
            this.hasTimeUs = hasTimeUs;
        }

        /**
         * Creates options with a {@link #timeUs} and other options set to default values.
         *
         * @param timeUs The time limit in microseconds of the parse methods.
         */
        public static ParseOptions ofTimeUs(long timeUs) {
            // hasTimeUs is always true here, even when timeUs equals the sentinel that DEFAULT
            // uses for an unset time.
            return new ParseOptions(/* timeUs= */ timeUs, /* hasTimeUs= */ true);
        }
    }
}
