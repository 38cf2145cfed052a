// Stands in for media3's MetadataOutput.
package com.bitmovin.media3.exoplayer.metadata;

import com.bitmovin.media3.common.Metadata;

public interface MetadataOutput {
    void onMetadata(Metadata metadata);
}
