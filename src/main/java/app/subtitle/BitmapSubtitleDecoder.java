/*
 * Decodes palette-based, run-length-encoded subtitle bitmaps into media3 Cues. parse() may
 * zlib-inflate the input first, then walks it as segments, each a one-byte type and two-byte
 * length. Palette, object-data and composition segments fill a shared DecodeState, and an end
 * segment turns that state into one bitmap Cue and clears it. All cues from one call are delivered
 * together in a single CuesWithTiming with unset start time and duration, while the inflater and
 * buffers are instance fields reused by every call.
 */
package app.subtitle;

import android.graphics.Bitmap;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.util.Consumer;
import com.bitmovin.media3.common.util.ParsableByteArray;
import com.bitmovin.media3.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

import com.bitmovin.media3.extractor.text.CuesWithTiming;
import com.bitmovin.media3.extractor.text.Subtitle;
import com.bitmovin.media3.extractor.text.SubtitleParser;

public final class BitmapSubtitleDecoder implements SubtitleParser {
    private Inflater inflater;
    private final ParsableByteArray headerBuffer = new ParsableByteArray();
    private final ParsableByteArray dataBuffer = new ParsableByteArray();
    /**
     * Carries data between the segments of one parse. It is reset at the start of each parse and
     * after every end segment.
     */
    private final DecodeState state = new DecodeState();

    @Override
    public void reset() {
        SubtitleParser.super.reset();
    }

    @Override
    public Subtitle parseToLegacySubtitle(byte[] data, int offset, int length) {
        return SubtitleParser.super.parseToLegacySubtitle(data, offset, length);
    }

    @Override
    public void parse(byte[] data, int offset, int length, OutputOptions options, Consumer<CuesWithTiming> callback) {
        // The limit is offset + length rather than length, so reading starts at offset and stops
        // at the end of the caller's slice.
        headerBuffer.reset(data, offset + length);
        headerBuffer.setPosition(offset);
        inflateIfNeeded(headerBuffer);
        // Clears leftovers from an earlier parse, so a display set cut off there cannot complete
        // with this input's segments.
        state.reset();
        ArrayList cues = new ArrayList();
        while (headerBuffer.bytesLeft() >= 3) {
            com.bitmovin.media3.common.text.Cue cue = readSegment(headerBuffer, state);
            if (cue != null) {
                cues.add(cue);
            }
        }
        callback.accept(new CuesWithTiming(cues, C.TIME_UNSET, C.TIME_UNSET));
    }

    @Override
    public void parse(byte[] data, OutputOptions options, Consumer callback) {
        SubtitleParser.super.parse(data, options, callback);
    }

    @Override
    public int getCueReplacementBehavior() {
        return 2;
    }

    // Data starting with 0x78 is zlib-compressed and gets inflated into the data buffer.
    private void inflateIfNeeded(ParsableByteArray buffer) {
        // Inflation starts only when at least one byte remains. If maybeInflate fails, the
        // original bytes are parsed as they are.
        if (buffer.bytesLeft() > 0 && buffer.peekUnsignedByte() == 120) {
            if (inflater == null) {
                inflater = new Inflater();
            }
            if (Util.maybeInflate(buffer, dataBuffer, inflater)) {
                buffer.reset(dataBuffer.getData(), dataBuffer.limit());
            }
        }
    }

    private static com.bitmovin.media3.common.text.Cue readSegment(ParsableByteArray buffer, DecodeState state) {
        int limit = buffer.limit();
        int type = buffer.readUnsignedByte();
        int length = buffer.readUnsignedShort();
        int nextPosition = buffer.getPosition() + length;
        com.bitmovin.media3.common.text.Cue cue = null;
        // A segment running past the buffer end moves the position to the limit, so the parse loop
        // ends and the truncated segment is dropped.
        if (nextPosition > limit) {
            buffer.setPosition(limit);
            return null;
        }
        // Types 20, 21 and 22 feed palette, object data and composition into the state. Type 128
        // builds a cue and clears the state, and other types are skipped.
        if (type != 20) {
            if (type != 21) {
                if (type != 22) {
                    if (type == 128) {
                        cue = state.buildCue();
                        state.reset();
                    }
                } else {
                    state.parsePresentationComposition(buffer, length);
                }
            } else {
                state.parseObjectData(buffer, length);
            }
        } else {
            state.parsePalette(buffer, length);
        }
        // Always jumps to the declared end, so handlers that read less or return early do not
        // throw the next header off.
        buffer.setPosition(nextPosition);
        return cue;
    }

    private static final class DecodeState {
        /**
         * Holds the assembled bitmap bytes: its limit is the expected size and its position is how
         * much has arrived.
         */
        private final ParsableByteArray buffer = new ParsableByteArray();
        private final int[] palette = new int[256];
        private boolean paletteReady;
        private int videoWidth;
        private int videoHeight;
        private int positionX;
        private int positionY;
        private int bitmapWidth;
        private int bitmapHeight;

        public com.bitmovin.media3.common.text.Cue buildCue() {
            // A cue needs nonzero video and bitmap sizes, every object byte received (position
            // equal to a nonzero limit) and a palette; otherwise the result is null.
            if (videoWidth != 0 && videoHeight != 0 && bitmapWidth != 0 && bitmapHeight != 0) {
                if (buffer.limit() == 0 || buffer.getPosition() != buffer.limit() || !paletteReady) {
                    return null;
                }
                // Each dimension is an unsigned 16-bit value, so the product can reach 65535 ×
                // 65535, above int range. Such sizes give null before allocation.
                if ((long) bitmapWidth * bitmapHeight > Integer.MAX_VALUE) {
                    return null;
                }
                buffer.setPosition(0);
                int[] pixels = new int[bitmapWidth * bitmapHeight];
                int position = 0;
                // Run-length encoded palette indexes
                while (position < pixels.length && buffer.bytesLeft() > 0) {
                    int colorIndex = buffer.readUnsignedByte();
                    // A nonzero byte is one pixel of that palette colour.
                    if (colorIndex != 0) {
                        pixels[position] = palette[colorIndex];
                        position++;
                    } else {
                        // A switch byte of 0 writes nothing. Otherwise bit 6 selects a 6-bit or
                        // 14-bit run length, and bit 7 takes the colour from a following byte. For
                        // example, 0x00 0xC1 0x2C 0x05 fills 300 pixels with palette[5].
                        int switchBits = buffer.readUnsignedByte();
                        if (switchBits != 0) {
                            int runLength;
                            if ((switchBits & 64) == 0) {
                                runLength = switchBits & 63;
                            } else {
                                runLength = ((switchBits & 63) << 8) | buffer.readUnsignedByte();
                            }
                            int paletteIndex = (switchBits & 128) != 0 ? buffer.readUnsignedByte() : 0;
                            // Without bit 7 the run uses the int 0, which is fully transparent,
                            // not palette[0].
                            int color = (switchBits & 128) != 0 ? palette[paletteIndex] : 0;
                            // Runs are clipped at the bitmap end, so excess lengths cannot
                            // overflow the array.
                            int runEnd = Math.min(position + runLength, pixels.length);
                            Arrays.fill(pixels, position, runEnd, color);
                            position = runEnd;
                        }
                    }
                }
                Bitmap cueBitmap = Bitmap.createBitmap(pixels, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                // Position, line and size are fractions of the video size, e.g. an x of 480 in a
                // 1920-wide video gives 0.25.
                return new com.bitmovin.media3.common.text.Cue.Builder()
                        .setBitmap(cueBitmap)
                        .setPosition((float) positionX / (float) videoWidth)
                        .setPositionAnchor(0)
                        .setLine((float) positionY / (float) videoHeight, 0)
                        .setLineAnchor(0)
                        .setSize((float) bitmapWidth / (float) videoWidth)
                        .setBitmapHeight((float) bitmapHeight / (float) videoHeight)
                        .build();
            }
            return null;
        }

        public void reset() {
            videoWidth = 0;
            videoHeight = 0;
            positionX = 0;
            positionY = 0;
            bitmapWidth = 0;
            bitmapHeight = 0;
            // A limit of 0 makes buildCue return null until a new first fragment sizes the buffer.
            buffer.reset(0);
            paletteReady = false;
        }

        private void parseObjectData(ParsableByteArray buffer, int chunkSize) {
            if (chunkSize < 4) {
                return;
            }
            int endPosition;
            // Skips three bytes before the flag byte, whose bit 7 marks the fragment that carries
            // the size fields.
            buffer.skipBytes(3);
            boolean hasFirstFragment = (buffer.readUnsignedByte() & 0x80) != 0;
            chunkSize -= 4;
            if (hasFirstFragment) {
                if (chunkSize < 7) {
                    return;
                }
                // The 24-bit total counts the width and height fields plus the bitmap data, hence
                // a buffer of totalSize - 4 bytes; e.g. 1004 gives 1000.
                int totalSize = buffer.readUnsignedInt24();
                if (totalSize < 4) {
                    return;
                }
                bitmapWidth = buffer.readUnsignedShort();
                bitmapHeight = buffer.readUnsignedShort();
                this.buffer.reset(totalSize - 4);
                chunkSize -= 7;
            }
            int chunkStart = this.buffer.getPosition();
            int chunkLimit = this.buffer.limit();
            // Copies at most the space left, so later fragments append at the current position
            // until it reaches the limit. Fragments arriving with no sized buffer, or past its
            // end, are dropped.
            if (chunkStart < chunkLimit && chunkSize > 0) {
                endPosition = Math.min(chunkSize, chunkLimit - chunkStart);
                buffer.readBytes(this.buffer.getData(), chunkStart, endPosition);
                this.buffer.setPosition(chunkStart + endPosition);
            }
        }

        private void parsePresentationComposition(ParsableByteArray buffer, int chunkSize) {
            // Reads only the video size and, after skipping 11 bytes, the x and y offset.
            // readSegment skips the segment's remaining bytes.
            if (chunkSize < 19) {
                return;
            }
            videoWidth = buffer.readUnsignedShort();
            videoHeight = buffer.readUnsignedShort();
            buffer.skipBytes(11);
            positionX = buffer.readUnsignedShort();
            positionY = buffer.readUnsignedShort();
        }

        // Palette entries are stored as YCrCb plus alpha and converted to ARGB.
        private void parsePalette(ParsableByteArray buffer, int chunkSize) {
            // A two-byte header plus five bytes per entry means valid lengths leave remainder 2;
            // e.g. 12 gives 2 entries.
            if (chunkSize % 5 != 2) {
                return;
            }
            buffer.skipBytes(2);
            Arrays.fill(palette, 0);
            int entryCount = chunkSize / 5;
            for (int i = 0; i < entryCount; i++) {
                int index = buffer.readUnsignedByte();
                int y = buffer.readUnsignedByte();
                int cr = buffer.readUnsignedByte();
                int cb = buffer.readUnsignedByte();
                int alpha = buffer.readUnsignedByte();
                // Example: a Y of 235 with Cr and Cb at 128 gives red, green and blue of 235, and
                // an alpha of 255 then yields 0xFFEBEBEB.
                double clippedY = y;
                double clippedCr = cr - 128;
                double clippedCb = cb - 128;
                int red = Util.constrainValue((int) (clippedY + (1.402 * clippedCr)), 0, 255);
                int green = Util.constrainValue((int) (clippedY - (0.34414 * clippedCb) - (0.71414 * clippedCr)), 0, 255);
                int blue = Util.constrainValue((int) (clippedY + (clippedCb * 1.772)), 0, 255);
                palette[index] = (alpha << 24) | (red << 16) | (green << 8) | blue;
            }
            paletteReady = true;
        }

        public DecodeState() {
        }
    }

}
