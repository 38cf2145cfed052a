// Stands in for media3's SequenceableLoader.
package com.bitmovin.media3.exoplayer.source;

public interface SequenceableLoader {
    interface Callback<T> {
        void onContinueLoadingRequested(T source);
    }

    boolean continueLoading(long positionUs);
}
