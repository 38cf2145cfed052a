// Stands in for media3's SsManifest: a Smooth Streaming manifest and its stream elements.
package com.bitmovin.media3.exoplayer.smoothstreaming.manifest;

import android.net.Uri;
import com.bitmovin.media3.common.Format;
import java.util.List;

public class SsManifest {
    public final int majorVersion;
    public final int minorVersion;
    public final boolean isLive;
    public final long durationUs;
    public final StreamElement[] streamElements;

    public SsManifest(int majorVersion, int minorVersion, boolean isLive, long durationUs, StreamElement[] streamElements) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.isLive = isLive;
        this.durationUs = durationUs;
        this.streamElements = streamElements;
    }

    /** One stream (video, audio or text) with its quality levels and chunk times. */
    public static class StreamElement {
        public final int type;
        public final String name;
        public final Format[] formats;
        public final int chunkCount;
        private final Uri baseUri;
        private final String chunkTemplate;
        private final List<Long> chunkStartTimes;
        private final long[] chunkStartTimesUs;
        private final long lastChunkDurationUs;

        public StreamElement(Uri baseUri, String chunkTemplate, int type, String name, Format[] formats, List<Long> chunkStartTimes,
                long[] chunkStartTimesUs, long lastChunkDurationUs) {
            this.baseUri = baseUri;
            this.chunkTemplate = chunkTemplate;
            this.type = type;
            this.name = name;
            this.formats = formats;
            this.chunkStartTimes = chunkStartTimes;
            this.chunkStartTimesUs = chunkStartTimesUs;
            this.lastChunkDurationUs = lastChunkDurationUs;
            this.chunkCount = chunkStartTimes.size();
        }

        public int getChunkIndex(long timeUs) {
            int index = 0;
            while (index + 1 < chunkCount && chunkStartTimesUs[index + 1] <= timeUs) {
                index++;
            }
            return index;
        }

        public long getStartTimeUs(int chunkIndex) {
            return chunkStartTimesUs[chunkIndex];
        }

        public long getChunkDurationUs(int chunkIndex) {
            return chunkIndex == chunkCount - 1 ? lastChunkDurationUs : chunkStartTimesUs[chunkIndex + 1] - chunkStartTimesUs[chunkIndex];
        }

        public Uri buildRequestUri(int track, int chunkIndex) {
            String chunkUrl = chunkTemplate
                    .replace("{bitrate}", Integer.toString(formats[track].bitrate))
                    .replace("{Bitrate}", Integer.toString(formats[track].bitrate))
                    .replace("{start time}", chunkStartTimes.get(chunkIndex).toString())
                    .replace("{start_time}", chunkStartTimes.get(chunkIndex).toString());
            return Uri.parse(java.net.URI.create(baseUri.toString()).resolve(chunkUrl).toString());
        }
    }
}
