// Stands in for media3's DefaultCompositeSequenceableLoaderFactory: continues each loader in turn.
package com.bitmovin.media3.exoplayer.source;

import java.util.ArrayList;
import java.util.List;

public final class DefaultCompositeSequenceableLoaderFactory implements CompositeSequenceableLoaderFactory {
    @Override
    public SequenceableLoader create(List<? extends SequenceableLoader> loaders) {
        List<SequenceableLoader> copy = new ArrayList<>(loaders);
        // Only loading is relayed; media3 builds a CompositeSequenceableLoader also reporting
        // positions.
        return positionUs -> {
            boolean madeProgress = false;
            for (SequenceableLoader loader : copy) {
                madeProgress |= loader.continueLoading(positionUs);
            }
            return madeProgress;
        };
    }
}
