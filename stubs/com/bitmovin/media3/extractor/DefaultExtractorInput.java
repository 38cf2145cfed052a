// Stands in for media3's DefaultExtractorInput: reads a DataReader, keeping peeked bytes for the next read.
package com.bitmovin.media3.extractor;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.datasource.DataReader;
import java.io.EOFException;
import java.io.UncheckedIOException;
import java.util.Arrays;

public final class DefaultExtractorInput implements ExtractorInput {
    private final DataReader dataReader;
    private long position;
    private byte[] peekBuffer = new byte[64];
    private int peekBufferLength;
    private int peekBufferPosition;

    /**
     * The length is ignored here; media3 keeps it to bound reads and peeks.
     */
    public DefaultExtractorInput(DataReader dataReader, long position, long length) {
        this.dataReader = dataReader;
        this.position = position;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        int read;
        if (peekBufferLength > 0) {
            read = Math.min(length, peekBufferLength);
            System.arraycopy(peekBuffer, 0, buffer, offset, read);
            System.arraycopy(peekBuffer, read, peekBuffer, 0, peekBufferLength - read);
            peekBufferLength -= read;
            peekBufferPosition = Math.max(0, peekBufferPosition - read);
        } else {
            read = dataReader.read(buffer, offset, length);
            if (read == C.RESULT_END_OF_INPUT) {
                return C.RESULT_END_OF_INPUT;
            }
        }
        position += read;
        return read;
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) {
        advancePeekPosition(length);
        System.arraycopy(peekBuffer, peekBufferPosition - length, target, offset, length);
    }

    @Override
    public void advancePeekPosition(int length) {
        int end = peekBufferPosition + length;
        if (end > peekBuffer.length) {
            peekBuffer = Arrays.copyOf(peekBuffer, Math.max(end, peekBuffer.length * 2));
        }
        while (peekBufferLength < end) {
            int read = dataReader.read(peekBuffer, peekBufferLength, end - peekBufferLength);
            if (read == C.RESULT_END_OF_INPUT) {
                // Running out of data throws an UncheckedIOException here, where media3 throws a
                // checked EOFException.
                throw new UncheckedIOException(new EOFException());
            }
            peekBufferLength += read;
        }
        peekBufferPosition = end;
    }

    @Override
    public void resetPeekPosition() {
        peekBufferPosition = 0;
    }

    @Override
    public long getPosition() {
        return position;
    }
}
