// Stands in for media3's CompositeSequenceableLoaderFactory: one loader over a period's streams.
package com.bitmovin.media3.exoplayer.source;

import java.util.List;

public interface CompositeSequenceableLoaderFactory {
    SequenceableLoader create(List<? extends SequenceableLoader> loaders);
}
