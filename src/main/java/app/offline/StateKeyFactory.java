/*
 * Converts a media3 StreamKey into a StateKey, mapping the stream key's streamIndex to the key's
 * trackIndex.
 */
package app.offline;

import com.bitmovin.media3.common.StreamKey;

public abstract class StateKeyFactory {
    public static final StateKey toStateKey(StreamKey streamKey) {
        return createStateKey(streamKey);
    }

    private static final StateKey createStateKey(StreamKey streamKey) {
        return new StateKey(streamKey.periodIndex, streamKey.groupIndex, streamKey.streamIndex);
    }
}
