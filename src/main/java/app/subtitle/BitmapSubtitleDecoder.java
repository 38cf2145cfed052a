package app.subtitle;

import android.graphics.Bitmap;

import j2.Consumer;
import j2.d0_2;
import j2.u0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

import k4.e_2;
import k4.k_2;
import k4.r_2;
import k4.s_2;

/**
 * Decodes bitmap subtitle segments into image cues; state lives in fields, so one instance must
 * not decode two streams at once.
 */
public final class BitmapSubtitleDecoder implements s_2 {
    private Inflater inflater;
    private final d0_2 headerBuffer = new d0_2();
    private final d0_2 dataBuffer = new d0_2();
    private final DecodeState state = new DecodeState();

    @Override
    public void a() {
        r_2.c(this);
    }

    @Override
    public k_2 b(byte[] data, int offset, int length) {
        return r_2.b(this, data, offset, length);
    }

    @Override
    public void c(byte[] data, int offset, int length, b_2 options, Consumer<e_2> callback) {
        // The buffer limit is offset + length, so reading covers exactly the given slice.
        headerBuffer.S(data, offset + length);
        headerBuffer.U(offset);
        inflateIfNeeded(headerBuffer);
        // State is cleared per call, so a cue never mixes segments from two separate inputs.
        state.reset();
        ArrayList cues = new ArrayList();
        // Every segment header is 3 bytes: a 1-byte type plus a 2-byte length; fewer remaining
        // bytes cannot start a segment.
        while (headerBuffer.a() >= 3) {
            i2.a_2 cue = readSegment(headerBuffer, state);
            if (cue != null) {
                cues.add(cue);
            }
        }
        // Cues carry no timing of their own, so both time fields get the same sentinel value.
        callback.accept(new e_2(cues, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public void d(byte[] data, b_2 options, Consumer callback) {
        r_2.a(this, data, options, callback);
    }

    @Override
    public int e() {
        return 2;
    }

    // Data starting with 0x78 is zlib-compressed and gets inflated into the data buffer.
    private void inflateIfNeeded(d0_2 buffer) {
        // Only the first byte is checked, so uncompressed data whose first byte is 0x78 would also
        // go through the inflater.
        if (buffer.a() > 0 && buffer.j() == 120) {
            // The inflater is created lazily and reused across calls.
            if (inflater == null) {
                inflater = new Inflater();
            }
            // If inflation fails, the buffer keeps the original bytes and parsing carries on with
            // them.
            if (u0_2.B0(buffer, dataBuffer, inflater)) {
                buffer.S(dataBuffer.e(), dataBuffer.g());
            }
        }
    }

    private static i2.a_2 readSegment(d0_2 buffer, DecodeState state) {
        int limit = buffer.g();
        int type = buffer.H();
        int length = buffer.N();
        int nextPosition = buffer.f() + length;
        i2.a_2 cue = null;
        // A segment that claims more bytes than remain ends parsing: moving to the limit makes the
        // caller's loop stop.
        if (nextPosition > limit) {
            buffer.U(limit);
            return null;
        }
        if (type != 20) {
            if (type != 21) {
                if (type != 22) {
                    // Type 128 ends a display set: the collected state becomes one cue and is then
                    // cleared.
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
        // Always jumps to the declared segment end, so a handler that reads fewer bytes, or none,
        // cannot shift later segments.
        buffer.U(nextPosition);
        return cue;
    }

    private static final class DecodeState {
        private final d0_2 buffer = new d0_2();
        private final int[] palette = new int[256];
        private boolean paletteReady;
        private int videoWidth;
        private int videoHeight;
        private int positionX;
        private int positionY;
        private int bitmapWidth;
        private int bitmapHeight;

        /**
         * Returns null unless size, position, a full palette and a completely filled bitmap buffer
         * are all present.
         */
        public i2.a_2 buildCue() {
            if (videoWidth != 0 && videoHeight != 0 && bitmapWidth != 0 && bitmapHeight != 0) {
                // The buffer position equals its limit only once every object fragment has been
                // copied in.
                if (buffer.g() == 0 || buffer.f() != buffer.g() || !paletteReady) {
                    return null;
                }
                // Stops width*height from overflowing the int array size; for example 65535*65535
                // is more than Integer.MAX_VALUE.
                if ((long) bitmapWidth * bitmapHeight > Integer.MAX_VALUE) {
                    return null;
                }
                buffer.U(0);
                int[] pixels = new int[bitmapWidth * bitmapHeight];
                int position = 0;
                // Run-length encoded palette indexes
                while (position < pixels.length && buffer.a() > 0) {
                    int colorIndex = buffer.H();
                    if (colorIndex != 0) {
                        pixels[position] = palette[colorIndex];
                        position++;
                    } else {
                        int switchBits = buffer.H();
                        if (switchBits != 0) {
                            int runLength;
                            // Bit 6 chooses the run length: clear means 6 bits (0-63), set means
                            // 14 bits, taking the low 6 bits plus the next byte.
                            if ((switchBits & 64) == 0) {
                                runLength = switchBits & 63;
                            } else {
                                runLength = ((switchBits & 63) << 8) | buffer.H();
                            }
                            // Bit 7 makes the run use the next byte's palette color; otherwise the
                            // run is color 0, which is fully transparent.
                            int paletteIndex = (switchBits & 128) != 0 ? buffer.H() : 0;
                            int color = (switchBits & 128) != 0 ? palette[paletteIndex] : 0;
                            // The run is clamped to the array end, so too-long runs are cut off
                            // instead of throwing.
                            int runEnd = Math.min(position + runLength, pixels.length);
                            Arrays.fill(pixels, position, runEnd, color);
                            position = runEnd;
                        }
                    }
                }
                Bitmap cueBitmap = Bitmap.createBitmap(pixels, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                return new i2.a_2.b_2()
                        .f(cueBitmap)
                        .k((float) positionX / (float) videoWidth)
                        .l(0)
                        .h((float) positionY / (float) videoHeight, 0)
                        .i(0)
                        .n((float) bitmapWidth / (float) videoWidth)
                        .g((float) bitmapHeight / (float) videoHeight)
                        .a();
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
            buffer.Q(0);
            paletteReady = false;
        }

        private void parseObjectData(d0_2 buffer, int chunkSize) {
            if (chunkSize < 4) {
                return;
            }
            int endPosition;
            // Skips 3 bytes and then reads a flags byte; bit 7 marks the first fragment, which
            // holds the size header.
            buffer.V(3);
            boolean hasFirstFragment = (buffer.H() & 0x80) != 0;
            chunkSize -= 4;
            if (hasFirstFragment) {
                if (chunkSize < 7) {
                    return;
                }
                // The 3-byte total includes the 4 bytes of width and height, so the pixel data is
                // totalSize - 4 bytes.
                int totalSize = buffer.K();
                if (totalSize < 4) {
                    return;
                }
                bitmapWidth = buffer.N();
                bitmapHeight = buffer.N();
                // The buffer is resized to exactly the pixel data size, and later fragments fill
                // it up to that limit.
                this.buffer.Q(totalSize - 4);
                chunkSize -= 7;
            }
            int chunkStart = this.buffer.f();
            int chunkLimit = this.buffer.g();
            if (chunkStart < chunkLimit && chunkSize > 0) {
                // Copies no more than the space left, so extra fragment bytes are dropped.
                endPosition = Math.min(chunkSize, chunkLimit - chunkStart);
                buffer.l(this.buffer.e(), chunkStart, endPosition);
                this.buffer.U(chunkStart + endPosition);
            }
        }

        private void parsePresentationComposition(d0_2 buffer, int chunkSize) {
            if (chunkSize < 19) {
                return;
            }
            videoWidth = buffer.N();
            videoHeight = buffer.N();
            // Skips the 11 bytes between the video size and the object position.
            buffer.V(11);
            positionX = buffer.N();
            positionY = buffer.N();
        }

        // Palette entries are stored as YCrCb plus alpha and converted to ARGB.
        private void parsePalette(d0_2 buffer, int chunkSize) {
            // A valid palette is a 2-byte header plus 5-byte entries; for example 12 bytes is 2
            // entries.
            if (chunkSize % 5 != 2) {
                return;
            }
            buffer.V(2);
            // Entries that are not listed stay 0, which is transparent black.
            Arrays.fill(palette, 0);
            // Integer division drops the 2 header bytes: (2 + 5n) / 5 = n.
            int entryCount = chunkSize / 5;
            for (int i = 0; i < entryCount; i++) {
                int index = buffer.H();
                int y = buffer.H();
                int cr = buffer.H();
                int cb = buffer.H();
                int alpha = buffer.H();
                double clippedY = y;
                double clippedCr = cr - 128;
                double clippedCb = cb - 128;
                // Each channel is clamped to 0-255 because the YCrCb conversion can go outside
                // that range.
                int red = u0_2.p((int) (clippedY + (1.402 * clippedCr)), 0, 255);
                int green = u0_2.p((int) (clippedY - (0.34414 * clippedCb) - (0.71414 * clippedCr)), 0, 255);
                int blue = u0_2.p((int) (clippedY + (clippedCb * 1.772)), 0, 255);
                palette[index] = (alpha << 24) | (red << 16) | (green << 8) | blue;
            }
            paletteReady = true;
        }

        public DecodeState() {
        }
    }

}
