package app.subtitle3;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.MimeTypes;
import com.bitmovin.media3.common.util.Assertions;
import com.bitmovin.media3.common.util.ParsableByteArray;
import com.bitmovin.media3.common.util.Util;
import com.bitmovin.media3.datasource.DataReader;
import com.bitmovin.media3.extractor.text.CueEncoder;
import com.bitmovin.media3.extractor.text.CuesWithTiming;

import java.io.EOFException;
import java.io.IOException;

import com.bitmovin.media3.extractor.TrackOutput;

/**
 * A {@link TrackOutput} that parses subtitle samples when a parser is available for the format.
 */
final class SubtitleTrackOutput implements TrackOutput {
    /**
     * The wrapped {@link TrackOutput}.
     */
    private final TrackOutput output;

    /**
     * Used to parse the subtitle samples.
     */
    private final SubtitleParser.SubtitleParserFactory parserFactory;
    /**
     * Buffer holding the sample data received while a parser is set.
     */
    private byte[] buffer;
    /**
     * Used to encode the parsed samples.
     */
    private final CueEncoder cueEncoder;
    /**
     * Wraps each encoded cue sample so it can be written with output.sampleData.
     */
    private final ParsableByteArray scratch;
    /**
     * The index of the first not yet parsed byte in {@link #buffer}.
     */
    private int readPosition;
    /**
     * End of the bytes written into buffer. Bytes from readPosition up to here belong to samples
     * whose metadata has not arrived yet.
     */
    private int writePosition;
    /**
     * The current format.
     */
    private Format format;
    /**
     * The parser for {@link #format}.
     */
    private SubtitleParser parser;

    public SubtitleTrackOutput(TrackOutput output, SubtitleParser.SubtitleParserFactory parserFactory) {
        this.output = output;
        this.parserFactory = parserFactory;
        this.cueEncoder = new CueEncoder();
        this.readPosition = 0;
        this.writePosition = 0;
        // Starts empty; ensureCapacity allocates the array on the first write.
        this.buffer = Util.EMPTY_BYTE_ARRAY;
        this.scratch = new ParsableByteArray();
    }

    @Override
    public void sampleData(ParsableByteArray data, int length, int allowEndOfInput) {
        // Without a parser, sample data passes through to the wrapped output unchanged.
        if (parser == null) {
            output.sampleData(data, length, allowEndOfInput);
            return;
        }
        ensureCapacity(length);
        data.readBytes(buffer, writePosition, length);
        writePosition += length;
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
        if (parser == null) {
            output.sampleMetadata(timeUs, flags, size, offset, cryptoData);
            return;
        }
        Assertions.checkArgument(
                cryptoData == null, "DRM on subtitles is not supported");
        // offset counts the bytes written after this sample's end. With writePosition 300, size
        // 100 and offset 50, the sample spans 150 to 250.
        int sampleOffset = writePosition - offset - size;
        parser.parse(
                buffer,
                sampleOffset,
                size,
                SubtitleParser.ParseOptions.getDefault(),
                subtitleSample -> onParsedSample(timeUs, flags, subtitleSample));
        // Mark the bytes of this sample as read.
        readPosition = sampleOffset + size;
        // If we have no remaining samples, let's reset the offset to 0.
        if (readPosition == writePosition) {
            readPosition = 0;
            writePosition = 0;
        }
    }

    @Override
    public void format(Format format) {
        Assertions.checkNotNull(format.sampleMimeType);
        // 3 is the text track type.
        Assertions.checkArgument(MimeTypes.getTrackType(format.sampleMimeType) == 3);
        // The parser is recreated only when the format changes. An equal repeated format keeps the
        // existing parser and its state.
        if (!format.equals(this.format)) {
            this.format = format;
            // supportsFormat is checked first because create may throw, as UNSUPPORTED does.
            parser = parserFactory.supportsFormat(format) ? parserFactory.create(format) : null;
        }
        if (parser == null) {
            output.format(format);
        } else {
            // subsampleOffsetUs Long.MAX_VALUE is set only on the format sent downstream.
            // emitSample reads this.format, the incoming format.
            output.format(
                    format
                            .buildUpon()
                            .setSampleMimeType("application/x-media3-cues")
                            .setCodecs(format.sampleMimeType)
                            .setSubsampleOffsetUs(Long.MAX_VALUE)
                            .setCueReplacementBehavior(parserFactory.getSupportLevel(format))
                            .build());
        }
    }

    @Override
    public int sampleData(DataReader input, int length, boolean allowEndOfStream) throws IOException {
        return TrackOutput.super.sampleData(input, length, allowEndOfStream);
    }

    @Override
    public void sampleData(ParsableByteArray data, int length) {
        TrackOutput.super.sampleData(data, length);
    }

    @Override
    public int sampleData(DataReader input, int length, boolean allowEndOfStream, int sampleDataPart) throws IOException {
        if (parser == null) {
            return output.sampleData(input, length, allowEndOfStream, sampleDataPart);
        }
        ensureCapacity(length);
        // read may return fewer bytes than length, so only the bytes actually read advance
        // writePosition.
        int read = input.read(buffer, writePosition, length);
        // End of input returns -1 when allowed, and throws EOFException otherwise.
        if (read == -1) {
            if (allowEndOfStream) {
                return -1;
            }
            throw new EOFException();
        }
        writePosition += read;
        return read;
    }

    /**
     * Resets the parser from any internal variables and data.
     */
    public void resetParser() {
        if (parser != null) {
            parser.reset();
        }
    }

    /**
     * Called when the sample has completed parsing, to be consumed by the {@link #output}.
     */
    private void onParsedSample(long timeUs, int flags, CuesWithTiming subtitleSample) {
        emitSample(subtitleSample, timeUs, flags);
    }

    /**
     * Called when all the required data has been parsed from the sample and is ready to be sent to
     * the {@link #output}.
     */
    private void emitSample(CuesWithTiming subtitleSample, long sampleTimeUs, int sampleFlags) {
        // Only the parser path reaches this method, and parser is set only after format() has
        // stored this.format.
        Assertions.checkStateNotNull(this.format);
        byte[] sampleData =
                cueEncoder.encode(subtitleSample.cues, subtitleSample.durationUs);
        scratch.reset(sampleData);
        // The data is written before the metadata, so the metadata describes exactly
        // sampleData.length bytes at offset 0.
        output.sampleData(scratch, sampleData.length);
        // Clear the top flag bit.
        sampleFlags &= 0x7fffffff;
        long subsampleOffsetUs = subtitleSample.startTimeUs;
        // An unset start time is accepted only when the incoming format asked for relative timing.
        // The container time is then used unchanged.
        if (subsampleOffsetUs == C.TIME_UNSET) {
            Assertions.checkState(this.format.subsampleOffsetUs == Long.MAX_VALUE);
        } else {
            if (this.format.subsampleOffsetUs == Long.MAX_VALUE) {
                // Relative timing: container time 10_000_000 plus start 500_000 gives 10_500_000.
                sampleTimeUs += subsampleOffsetUs;
            } else {
                // Absolute timing: the container time is discarded, so start 500_000 plus format
                // offset 2_000_000 gives 2_500_000.
                sampleTimeUs = subsampleOffsetUs + this.format.subsampleOffsetUs;
            }
        }
        output.sampleMetadata(sampleTimeUs, sampleFlags, sampleData.length, /* offset= */ 0, /* cryptoData= */ null);
    }

    private void ensureCapacity(int length) {
        // Fits in the remaining tail, so nothing moves.
        if (buffer.length - writePosition >= length) {
            return;
        }
        int sampleSize = writePosition - readPosition;
        int requiredLength = sampleSize + length;
        // With 100 unread bytes and 50 incoming, the new length is max(200, 150) = 200. If the
        // current array is already that large, it is compacted in place instead.
        int newLength = Math.max(sampleSize * 2, requiredLength);
        byte[] newBuffer = newLength <= buffer.length ? buffer : new byte[newLength];
        // Unread bytes move to index 0. Offsets in sampleMetadata are measured back from
        // writePosition, so they stay correct. System.arraycopy handles the overlapping in-place
        // copy.
        System.arraycopy(buffer, readPosition, newBuffer, 0, sampleSize);
        readPosition = 0;
        writePosition = sampleSize;
        buffer = newBuffer;
    }
}
