// Stands in for media3's ParsableBitArray.
package com.bitmovin.media3.common.util;

import java.nio.charset.Charset;

public final class ParsableBitArray {
    private final byte[] data;
    private int byteOffset;
    private int bitOffset;

    /**
     * limit is ignored here; media3 keeps it as the byte limit and checks positions against it.
     */
    public ParsableBitArray(byte[] data, int limit) {
        this.data = data;
    }

    public int getBytePosition() {
        Assertions.checkState(bitOffset == 0);
        return byteOffset;
    }

    public void setPosition(int position) {
        byteOffset = position / 8;
        bitOffset = position - byteOffset * 8;
    }

    public void skipBits(int numBits) {
        setPosition(byteOffset * 8 + bitOffset + numBits);
    }

    public void skipBytes(int length) {
        Assertions.checkState(bitOffset == 0);
        byteOffset += length;
    }

    public int readBits(int numBits) {
        int value = 0;
        for (int i = 0; i < numBits; i++) {
            value = (value << 1) | ((data[byteOffset] >> (7 - bitOffset)) & 1);
            skipBits(1);
        }
        return value;
    }

    public String readBytesAsString(int length, Charset charset) {
        Assertions.checkState(bitOffset == 0);
        String value = new String(data, byteOffset, length, charset);
        byteOffset += length;
        return value;
    }
}
