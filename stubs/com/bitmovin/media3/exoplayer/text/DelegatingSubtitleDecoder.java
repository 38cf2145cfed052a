// Stands in for media3's DelegatingSubtitleDecoder: a SubtitleDecoder that decodes each queued sample with a SubtitleParser, on the caller's thread.
package com.bitmovin.media3.exoplayer.text;

import com.bitmovin.media3.decoder.Buffer;
import com.bitmovin.media3.extractor.text.SubtitleDecoder;
import com.bitmovin.media3.extractor.text.SubtitleInputBuffer;
import com.bitmovin.media3.extractor.text.SubtitleOutputBuffer;
import com.bitmovin.media3.extractor.text.SubtitleParser;
import java.nio.ByteBuffer;

public final class DelegatingSubtitleDecoder implements SubtitleDecoder {
    private final String name;
    private final SubtitleParser parser;
    private final SubtitleInputBuffer inputBuffer = new SubtitleInputBuffer();
    private boolean inputDequeued;
    private SubtitleOutputBuffer output;

    public DelegatingSubtitleDecoder(String name, SubtitleParser parser) {
        this.name = name;
        this.parser = parser;
    }

    @Override
    public String getName() { return name; }

    @Override
    public void setPositionUs(long positionUs) {}

    @Override
    public SubtitleInputBuffer dequeueInputBuffer() {
        // There is one input buffer and one output buffer here, so nothing can be dequeued until
        // the output has been taken; media3's decoder pools two of each and decodes on its own
        // thread.
        if (inputDequeued || output != null) return null;
        inputDequeued = true;
        inputBuffer.clear();
        return inputBuffer;
    }

    @Override
    public void queueInputBuffer(SubtitleInputBuffer buffer) {
        inputDequeued = false;
        output = new SubtitleOutputBuffer() {
            @Override
            public void release() { clear(); }
        };
        if (buffer.isEndOfStream()) {
            output.addFlag(Buffer.BUFFER_FLAG_END_OF_STREAM);
            return;
        }
        ByteBuffer data = buffer.data;
        output.setContent(buffer.timeUs, parser.parseToLegacySubtitle(data.array(), 0, data.limit()), buffer.subsampleOffsetUs);
    }

    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer() {
        SubtitleOutputBuffer decoded = output;
        output = null;
        return decoded;
    }

    @Override
    public void flush() {
        inputDequeued = false;
        output = null;
        parser.reset();
    }

    @Override
    public void release() {}
}
