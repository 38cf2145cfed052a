// Stands in for media3's DataReader.
package com.bitmovin.media3.datasource;

public interface DataReader {
    /**
     * Declares no IOException, unlike media3.
     */
    int read(byte[] buffer, int offset, int length);
}
