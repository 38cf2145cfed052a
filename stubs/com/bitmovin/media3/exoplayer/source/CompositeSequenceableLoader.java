// Stands in for media3's CompositeSequenceableLoader: one loader over a period's loaders, each with its track types.
package com.bitmovin.media3.exoplayer.source;

import com.bitmovin.media3.common.C;
import java.util.ArrayList;
import java.util.List;

public class CompositeSequenceableLoader implements SequenceableLoader {
    protected final List<SequenceableLoaderWithTrackTypes> loadersWithTrackTypes = new ArrayList<>();

    public CompositeSequenceableLoader(List<? extends SequenceableLoader> loaders, List<List<Integer>> loaderTrackTypes) {
        for (int i = 0; i < loaders.size(); i++) {
            loadersWithTrackTypes.add(new SequenceableLoaderWithTrackTypes(loaders.get(i), loaderTrackTypes.get(i)));
        }
    }

    /** The smallest buffered position of the loaders that haven't reached the end of the source. */
    @Override
    public long getBufferedPositionUs() {
        // Track types are not consulted; media3 first takes the minimum over loaders with audio,
        // video or image tracks.
        long position = Long.MAX_VALUE;
        for (SequenceableLoaderWithTrackTypes loader : loadersWithTrackTypes) {
            long loaderPosition = loader.getBufferedPositionUs();
            if (loaderPosition != C.TIME_END_OF_SOURCE) {
                position = Math.min(position, loaderPosition);
            }
        }
        return position == Long.MAX_VALUE ? C.TIME_END_OF_SOURCE : position;
    }

    @Override
    public long getNextLoadPositionUs() {
        long position = Long.MAX_VALUE;
        for (SequenceableLoaderWithTrackTypes loader : loadersWithTrackTypes) {
            long loaderPosition = loader.getNextLoadPositionUs();
            if (loaderPosition != C.TIME_END_OF_SOURCE) {
                position = Math.min(position, loaderPosition);
            }
        }
        return position == Long.MAX_VALUE ? C.TIME_END_OF_SOURCE : position;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        // Each loader is continued once; media3 repeats while any loader makes progress and only
        // continues loaders at the least next-load position or behind positionUs.
        boolean madeProgress = false;
        for (SequenceableLoaderWithTrackTypes loader : loadersWithTrackTypes) {
            madeProgress |= loader.continueLoading(positionUs);
        }
        return madeProgress;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        for (SequenceableLoaderWithTrackTypes loader : loadersWithTrackTypes) {
            loader.reevaluateBuffer(positionUs);
        }
    }

    public static final class SequenceableLoaderWithTrackTypes implements SequenceableLoader {
        private final SequenceableLoader loader;
        private final List<Integer> trackTypes;

        public SequenceableLoaderWithTrackTypes(SequenceableLoader loader, List<Integer> trackTypes) {
            this.loader = loader;
            this.trackTypes = trackTypes;
        }

        public List<Integer> getTrackTypes() {
            return trackTypes;
        }

        @Override
        public long getBufferedPositionUs() {
            return loader.getBufferedPositionUs();
        }

        @Override
        public long getNextLoadPositionUs() {
            return loader.getNextLoadPositionUs();
        }

        @Override
        public boolean continueLoading(long positionUs) {
            return loader.continueLoading(positionUs);
        }

        @Override
        public void reevaluateBuffer(long positionUs) {
            loader.reevaluateBuffer(positionUs);
        }
    }
}
