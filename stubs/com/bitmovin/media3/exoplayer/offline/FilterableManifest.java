// Stands in for media3's FilterableManifest: a manifest cut down to the chosen streams.
package com.bitmovin.media3.exoplayer.offline;

import com.bitmovin.media3.common.StreamKey;
import java.util.List;

public interface FilterableManifest<T> {
    T copy(List<StreamKey> streamKeys);
}
