// Stands in for media3's decoder Buffer: the flags a buffer carries.
package com.bitmovin.media3.decoder;

public abstract class Buffer {
    public static final int BUFFER_FLAG_END_OF_STREAM = 4;
    public static final int BUFFER_FLAG_DECODE_ONLY = 0x80000000;

    private int flags;

    public void clear() { flags = 0; }

    public final boolean isEndOfStream() { return getFlag(BUFFER_FLAG_END_OF_STREAM); }

    public final boolean isDecodeOnly() { return getFlag(BUFFER_FLAG_DECODE_ONLY); }

    public final void setFlags(int flags) { this.flags = flags; }

    public final void addFlag(int flag) { flags |= flag; }

    protected final boolean getFlag(int flag) { return (flags & flag) == flag; }
}
