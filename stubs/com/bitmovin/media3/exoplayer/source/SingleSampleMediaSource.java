// Stands in for the media3 fork's SingleSampleMediaSource: one side-loaded file (a subtitle) as a single sample;
// its fields and constructor are open to subclasses, as the fork has them.
package com.bitmovin.media3.exoplayer.source;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

public class SingleSampleMediaSource extends BaseMediaSource {
    protected final DataSpec dataSpec;
    protected final DataSource.Factory dataSourceFactory;
    protected final Format sampleFormat;
    protected final long durationUs;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final boolean treatLoadErrorsAsEndOfStream;
    protected TransferListener transferListener;
    private final MediaItem mediaItem;

    protected SingleSampleMediaSource(String trackId, MediaItem.SubtitleConfiguration subtitleConfiguration,
            DataSource.Factory dataSourceFactory, long durationUs, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            boolean treatLoadErrorsAsEndOfStream, Object tag) {
        this.dataSpec = new DataSpec(subtitleConfiguration.uri);
        this.dataSourceFactory = dataSourceFactory;
        this.durationUs = durationUs;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.treatLoadErrorsAsEndOfStream = treatLoadErrorsAsEndOfStream;
        // Here role flags are not copied and a null MIME type stays null; media3 copies the role
        // flags and falls back to an unknown text type.
        this.sampleFormat = new Format.Builder().setSampleMimeType(subtitleConfiguration.mimeType)
                .setLanguage(subtitleConfiguration.language).setLabel(subtitleConfiguration.label)
                .setSelectionFlags(subtitleConfiguration.selectionFlags)
                .setId(subtitleConfiguration.id != null ? subtitleConfiguration.id : trackId).build();
        this.mediaItem = new MediaItem.Builder().setUri(subtitleConfiguration.uri).setTag(tag).build();
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        transferListener = mediaTransferListener;
        refreshSourceInfo(new SinglePeriodTimeline(durationUs, false, null, mediaItem));
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return new SingleSampleMediaPeriod(dataSpec, dataSourceFactory, transferListener, sampleFormat, durationUs,
                loadErrorHandlingPolicy, createEventDispatcher(id), treatLoadErrorsAsEndOfStream);
    }

    /** Builds sources for subtitle configurations; its settings are open to subclasses. */
    public static class Factory {
        protected final DataSource.Factory dataSourceFactory;
        /**
         * These can only be set by subclasses here; media3's factory has public setters for them.
         */
        protected LoadErrorHandlingPolicy loadErrorHandlingPolicy = new com.bitmovin.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy();
        protected boolean treatLoadErrorsAsEndOfStream = true;
        protected Object tag;
        protected String trackId;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public SingleSampleMediaSource createMediaSource(MediaItem.SubtitleConfiguration subtitleConfiguration, long durationUs) {
            return new SingleSampleMediaSource(trackId, subtitleConfiguration, dataSourceFactory, durationUs,
                    loadErrorHandlingPolicy, treatLoadErrorsAsEndOfStream, tag);
        }
    }
}
