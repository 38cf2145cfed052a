// Stands in for media3's CompositeSequenceableLoaderFactory: one loader over a period's streams.
package com.bitmovin.media3.exoplayer.source;

import java.util.List;

public interface CompositeSequenceableLoaderFactory {
    default SequenceableLoader create(List<? extends SequenceableLoader> loaders) {
        return create(loaders, java.util.Collections.nCopies(loaders.size(), java.util.Collections.emptyList()));
    }

    /** Each loader with the track types it loads. */
    default SequenceableLoader create(List<? extends SequenceableLoader> loaders, List<List<Integer>> loaderTrackTypes) {
        return create(loaders);
    }

    default SequenceableLoader empty() {
        return create(java.util.Collections.emptyList());
    }
}
