// Stands in for media3's TrackOutput: receives a track's format, sample data and sample metadata.
package com.bitmovin.media3.extractor;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.util.ParsableByteArray;
import com.bitmovin.media3.datasource.DataReader;
import java.io.IOException;

public interface TrackOutput {
    int SAMPLE_DATA_PART_MAIN = 0;

    /**
     * Unlike media3's, keeps no encrypted and clear block counts for pattern encryption.
     */
    final class CryptoData {
        public final int cryptoMode;
        public final byte[] encryptionKey;

        public CryptoData(int cryptoMode, byte[] encryptionKey) {
            this.cryptoMode = cryptoMode;
            this.encryptionKey = encryptionKey;
        }
    }

    void format(Format format);

    default int sampleData(DataReader input, int length, boolean allowEndOfInput) throws IOException {
        return sampleData(input, length, allowEndOfInput, SAMPLE_DATA_PART_MAIN);
    }

    default void sampleData(ParsableByteArray data, int length) {
        sampleData(data, length, SAMPLE_DATA_PART_MAIN);
    }

    int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException;

    void sampleData(ParsableByteArray data, int length, int sampleDataPart);

    void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData);
}
