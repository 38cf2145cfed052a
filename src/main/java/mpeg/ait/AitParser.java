/*
 * Decodes an AIT section from a metadata buffer into a Metadata list of AitEntry values. decode
 * checks the first byte and hands the whole buffer to parseAitSection. That method walks the
 * section header, then each application record and its descriptors, and keeps only records whose
 * descriptors give both a base URL and a path.
 */
package mpeg.ait;

import com.bitmovin.media3.common.Metadata;
import com.bitmovin.media3.common.util.ParsableBitArray;
import com.bitmovin.media3.extractor.metadata.MetadataInputBuffer;
import com.bitmovin.media3.extractor.metadata.SimpleMetadataDecoder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Parser for ETSI TS 102 809 AIT (Application Info Table) metadata.
 */
public final class AitParser extends SimpleMetadataDecoder {

    @Override
    protected Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        // get consumes the first byte, but the bit array wraps the backing array from its start,
        // so parsing begins at that same byte; any value other than 0x74 yields null.
        if (buffer.get() == 0x74) {
            return parseAitSection(
                    new ParsableBitArray(buffer.array(), buffer.limit()));
        } else {
            return null;
        }
    }

    /**
     * Parses an AIT section from encoded data.
     *
     * @param data The {@link ParsableBitArray} wrapping the encoded section data.
     * @return A parsed {@link Metadata}, or null if the section holds no entries.
     */
    private static Metadata parseAitSection(ParsableBitArray data) {
        // Passes the first byte and the next four bits, leaving the 12-bit section length.
        data.skipBits(12);
        int sectionLength = data.readBits(12);
        // The length counts from the byte after it and includes four trailing bytes that are not
        // parsed, so a length of 100 read up to byte 3 gives an end of 99.
        int sectionEnd = data.getBytePosition() + sectionLength - 4;

        data.skipBits(44); // Remaining section header fields.

        int commonLength = data.readBits(12);
        data.skipBytes(commonLength); // common_descriptor_loop

        data.skipBits(16); // reserved(4), application_loop_length(12)

        ArrayList<AitEntry> entries = new ArrayList<>();
        while (data.getBytePosition() < sectionEnd) {
            // application_identifier
            data.skipBits(48);
            int controlCode = data.readBits(8);
            data.skipBits(4); // reserved
            int loopLength = data.readBits(12);
            int fieldMark = data.getBytePosition() + loopLength;
            String base = null;
            String path = null;
            // In this descriptor loop, tag 0x02 with protocol id 3 gives the base and tag 0x15 the
            // path; other tags are skipped by their length, and a later base overwrites an earlier
            // one.
            while (data.getBytePosition() < fieldMark) {
                int tagId = data.readBits(8);
                int tagLength = data.readBits(8);
                int fieldEndMark = data.getBytePosition() + tagLength;
                if (tagId == 0x02) {
                    int protocolId = data.readBits(16);
                    data.skipBits(8); // transport_protocol_label
                    if (protocolId == 3) {
                        while (data.getBytePosition() < fieldEndMark) {
                            int urlBytes = data.readBits(8);
                            base = data.readBytesAsString(urlBytes, StandardCharsets.US_ASCII);
                            int numParams = data.readBits(8);
                            for (int i = 0; i < numParams; i++) {
                                data.skipBytes(data.readBits(8)); // Skip query params
                            }
                        }
                    }
                } else if (tagId == 0x15) {
                    path = data.readBytesAsString(tagLength, StandardCharsets.US_ASCII);
                }
                // Positions are counted in bytes but setPosition takes bits, hence the factor of
                // 8; jumping to the recorded end keeps parsing aligned whatever the descriptor
                // held.
                data.setPosition(fieldEndMark * 8); // Skip any extra data.
            }
            data.setPosition(fieldMark * 8);
            // Base and path are joined with no separator added.
            if (base != null && path != null) {
                entries.add(new AitEntry(controlCode, base + path));
            }
        }
        return !entries.isEmpty() ? new Metadata(entries) : null;
    }
}
