// Stands in for media3's ParsableByteArray: reads lines and big-endian numbers from a byte array.
package com.bitmovin.media3.common.util;

import java.nio.charset.StandardCharsets;

public final class ParsableByteArray {
    private byte[] data = new byte[0];
    private int position;
    private int limit;

    public ParsableByteArray() {}

    public ParsableByteArray(byte[] data) { reset(data); }

    public void reset(byte[] data) { reset(data, data.length); }

    public void reset(byte[] data, int limit) { this.data = data; this.limit = limit; this.position = 0; }

    public int bytesLeft() { return limit - position; }

    public int limit() { return limit; }

    public int getPosition() { return position; }

    /**
     * No bounds check here; media3 throws IllegalArgumentException for a position below zero or
     * past the limit.
     */
    public void setPosition(int position) { this.position = position; }

    public byte[] getData() { return data; }

    /**
     * Unchecked as well; media3 moves through setPosition and so throws when skipping past the
     * limit.
     */
    public void skipBytes(int count) { position += count; }

    public int readUnsignedByte() { return data[position++] & 0xFF; }

    public int readUnsignedShort() { return (readUnsignedByte() << 8) | readUnsignedByte(); }

    public int readUnsignedInt24() { return (readUnsignedShort() << 8) | readUnsignedByte(); }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    /** The next line without its terminator (\n, \r or \r\n), or null at the end. */
    public String readLine() {
        if (bytesLeft() == 0) return null;
        int end = position;
        while (end < limit && data[end] != '\n' && data[end] != '\r') end++;
        String line = new String(data, position, end - position, StandardCharsets.UTF_8);
        position = end;
        if (position < limit && data[position] == '\r') position++;
        if (position < limit && data[position] == '\n') position++;
        return line;
    }

    public ParsableByteArray(int limit) { this(new byte[limit]); }
    public void reset(int limit) { reset(data != null && data.length >= limit ? data : new byte[limit], limit); }
    public long readUnsignedInt() { return ((long) readUnsignedShort() << 16) | readUnsignedShort(); }

    public int peekUnsignedByte() { return data[position] & 0xFF; }

    public int capacity() { return data.length; }

    public void ensureCapacity(int minimumCapacity) {
        if (minimumCapacity > data.length) data = java.util.Arrays.copyOf(data, minimumCapacity);
    }
}
