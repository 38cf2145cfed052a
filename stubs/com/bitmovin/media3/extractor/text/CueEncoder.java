// Stands in for media3's CueEncoder: cues and their duration as bytes (text, bitmap size and placement of each cue).
package com.bitmovin.media3.extractor.text;

import com.bitmovin.media3.common.text.Cue;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public final class CueEncoder {
    /**
     * media3 writes each cue's Bundle through a Parcel; this byte layout differs and keeps only
     * the fields written below.
     */
    public byte[] encode(List<Cue> cues, long durationUs) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(durationUs);
            out.writeInt(cues.size());
            for (Cue cue : cues) {
                out.writeUTF(cue.text == null ? "" : cue.text.toString());
                out.writeInt(cue.bitmap == null ? 0 : cue.bitmap.getWidth());
                out.writeInt(cue.bitmap == null ? 0 : cue.bitmap.getHeight());
                out.writeFloat(cue.line);
                out.writeInt(cue.lineType);
                out.writeInt(cue.lineAnchor);
                out.writeFloat(cue.position);
                out.writeInt(cue.positionAnchor);
                out.writeFloat(cue.size);
                out.writeFloat(cue.bitmapHeight);
                out.writeInt(cue.verticalType);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
