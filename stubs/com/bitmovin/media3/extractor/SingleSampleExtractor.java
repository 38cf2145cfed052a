// Stands in for media3's SingleSampleExtractor: the whole input as one key-frame sample of one track.
package com.bitmovin.media3.extractor;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;

public final class SingleSampleExtractor implements Extractor {
    private final int fileSignature;
    private final int fileSignatureLength;
    private final String containerMimeType;
    private TrackOutput trackOutput;
    private int size;

    public SingleSampleExtractor(int fileSignature, int fileSignatureLength, String containerMimeType) {
        this.fileSignature = fileSignature;
        this.fileSignatureLength = fileSignatureLength;
        this.containerMimeType = containerMimeType;
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        byte[] signature = new byte[fileSignatureLength];
        input.peekFully(signature, 0, fileSignatureLength);
        int value = 0;
        for (byte b : signature) {
            value = (value << 8) | (b & 0xFF);
        }
        return value == fileSignature;
    }

    @Override
    public void init(ExtractorOutput output) {
        trackOutput = output.track(0, C.TRACK_TYPE_IMAGE);
        trackOutput.format(new Format.Builder().setContainerMimeType(containerMimeType).setSampleMimeType(containerMimeType).build());
        // No seek map is output here; media3 also outputs an unseekable SeekMap for this track.
        output.endTracks();
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) {
        int read;
        try {
            read = trackOutput.sampleData(input, 1024, true);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        if (read != C.RESULT_END_OF_INPUT) {
            size += read;
            return RESULT_CONTINUE;
        }
        trackOutput.sampleMetadata(0, C.BUFFER_FLAG_KEY_FRAME, size, 0, null);
        return RESULT_END_OF_INPUT;
    }

    @Override
    public void seek(long position, long timeUs) {
        size = 0;
    }

    @Override
    public void release() {}
}
