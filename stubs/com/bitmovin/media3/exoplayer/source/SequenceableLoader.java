// Stands in for media3's SequenceableLoader.
package com.bitmovin.media3.exoplayer.source;

public interface SequenceableLoader {
    interface Callback<T> {
        void onContinueLoadingRequested(T source);
    }

    boolean continueLoading(long positionUs);

    /** Where the buffered media ends, or C.TIME_END_OF_SOURCE once all of it is loaded. */
    default long getBufferedPositionUs() {
        // This is fixed here; in media3 each loader works this out for itself.
        return com.bitmovin.media3.common.C.TIME_END_OF_SOURCE;
    }

    default long getNextLoadPositionUs() {
        return getBufferedPositionUs();
    }

    default void reevaluateBuffer(long positionUs) {
    }
}
