// Stands in for media3's PsshAtomUtil: builds and reads PSSH boxes.
package com.bitmovin.media3.extractor.mp4;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class PsshAtomUtil {
    private PsshAtomUtil() {}

    public static byte[] buildPsshAtom(UUID systemId, byte[] data) {
        return buildPsshAtom(systemId, null, data);
    }

    public static byte[] buildPsshAtom(UUID systemId, UUID[] keyIds, byte[] data) {
        int dataLength = data != null ? data.length : 0;
        int size = 32 + dataLength + (keyIds != null ? 4 + keyIds.length * 16 : 0);
        ByteBuffer psshBox = ByteBuffer.allocate(size);
        psshBox.putInt(size);
        psshBox.putInt(0x70737368); // "pssh"
        psshBox.putInt(keyIds != null ? 0x01000000 : 0);
        psshBox.putLong(systemId.getMostSignificantBits());
        psshBox.putLong(systemId.getLeastSignificantBits());
        if (keyIds != null) {
            psshBox.putInt(keyIds.length);
            for (UUID keyId : keyIds) {
                psshBox.putLong(keyId.getMostSignificantBits());
                psshBox.putLong(keyId.getLeastSignificantBits());
            }
        }
        psshBox.putInt(dataLength);
        if (dataLength != 0) {
            psshBox.put(data);
        }
        return psshBox.array();
    }

    /** The system id of a well-formed PSSH box, otherwise null. */
    public static UUID parseUuid(byte[] atom) {
        if (atom == null || atom.length < 32) {
            return null;
        }
        ByteBuffer box = ByteBuffer.wrap(atom);
        if (box.getInt() != atom.length || box.getInt() != 0x70737368) {
            return null;
        }
        int version = (box.getInt() >> 24) & 0xFF;
        if (version > 1) {
            return null;
        }
        // The key id count and data size are not checked here, while media3 returns null when the
        // data size does not match the bytes left.
        return new UUID(box.getLong(), box.getLong());
    }
}
