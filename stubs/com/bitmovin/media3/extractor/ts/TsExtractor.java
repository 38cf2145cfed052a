// Stands in for media3's TsExtractor: sniffs an MPEG-TS file by the sync byte of its first packets;
// reads nothing (plain).
package com.bitmovin.media3.extractor.ts;

import com.bitmovin.media3.extractor.Extractor;
import com.bitmovin.media3.extractor.ExtractorInput;
import com.bitmovin.media3.extractor.ExtractorOutput;
import com.bitmovin.media3.extractor.PositionHolder;

public final class TsExtractor implements Extractor {
    private static final int TS_PACKET_SIZE = 188;

    @Override
    public boolean sniff(ExtractorInput input) {
        byte[] packets = new byte[TS_PACKET_SIZE * 2 + 1];
        input.peekFully(packets, 0, packets.length);
        return packets[0] == 0x47 && packets[TS_PACKET_SIZE] == 0x47 && packets[TS_PACKET_SIZE * 2] == 0x47;
    }

    @Override
    public void init(ExtractorOutput output) {}

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) {
        // Reports end of input without reading, whereas media3 parses the stream into tracks and
        // samples.
        return RESULT_END_OF_INPUT;
    }

    @Override
    public void seek(long position, long timeUs) {}

    @Override
    public void release() {}
}
