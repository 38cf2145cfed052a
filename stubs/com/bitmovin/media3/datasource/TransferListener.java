// Stands in for media3's TransferListener.
package com.bitmovin.media3.datasource;

/**
 * Declares no callbacks, unlike media3's.
 */
public interface TransferListener {
}
