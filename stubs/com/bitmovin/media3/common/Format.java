// Stands in for media3's Format, with the fields the project reads.
package com.bitmovin.media3.common;

public final class Format {
    public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;
    public static final int CUE_REPLACEMENT_BEHAVIOR_REPLACE = 2;

    public final String id;
    public final String label;
    public final String language;
    public final int selectionFlags;
    public final int roleFlags;
    public final int bitrate;
    public final int peakBitrate;
    public final String codecs;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final DrmInitData drmInitData;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int channelCount;
    public final int sampleRate;
    public final int averageBitrate;
    public final long subsampleOffsetUs;
    public final int cueReplacementBehavior;

    private Format(Builder b) {
        id = b.id;
        label = b.label;
        // Stored as given in this stub; media3 normalizes the language code when it builds a
        // Format.
        language = b.language;
        selectionFlags = b.selectionFlags;
        roleFlags = b.roleFlags;
        bitrate = b.peakBitrate != NO_VALUE ? b.peakBitrate : b.bitrate; // as media3: the peak bitrate when set, else the average
        peakBitrate = b.peakBitrate;
        codecs = b.codecs;
        containerMimeType = b.containerMimeType;
        sampleMimeType = b.sampleMimeType;
        drmInitData = b.drmInitData;
        width = b.width;
        height = b.height;
        frameRate = b.frameRate;
        channelCount = b.channelCount;
        sampleRate = b.sampleRate;
        averageBitrate = b.bitrate;
        subsampleOffsetUs = b.subsampleOffsetUs;
        cueReplacementBehavior = b.cueReplacementBehavior;
    }

    /** This format with the manifest format's DRM init data where it carries none of its own. */
    public Format withManifestFormatInfo(Format manifestFormat) {
        // Only the DRM init data is taken over here, and only when this format has none; media3
        // also takes the manifest format's id and label, ORs the selection and role flags, fills
        // in missing values such as bitrates and codecs, and merges the two formats' DRM init
        // data.
        return drmInitData != null || manifestFormat.drmInitData == null ? this : buildUpon().setDrmInitData(manifestFormat.drmInitData).build();
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    public static final class Builder {
        private String id;
        private String label;
        private String language;
        private int selectionFlags;
        private int roleFlags;
        private int bitrate = -1;
        private int peakBitrate = -1;
        private String codecs;
        private String containerMimeType;
        private String sampleMimeType;
        private DrmInitData drmInitData;
        private int width = -1;
        private int height = -1;
        private float frameRate = -1;
        private int channelCount = -1;
        private int sampleRate = -1;

        public Builder() {}

        private Builder(Format f) {
            id = f.id;
            label = f.label;
            language = f.language;
            selectionFlags = f.selectionFlags;
            roleFlags = f.roleFlags;
            bitrate = f.averageBitrate;
            peakBitrate = f.peakBitrate;
            codecs = f.codecs;
            containerMimeType = f.containerMimeType;
            sampleMimeType = f.sampleMimeType;
            drmInitData = f.drmInitData;
            width = f.width;
            height = f.height;
            frameRate = f.frameRate;
            channelCount = f.channelCount;
            sampleRate = f.sampleRate;
            subsampleOffsetUs = f.subsampleOffsetUs;
            cueReplacementBehavior = f.cueReplacementBehavior;
        }

        public Builder setId(String id) { this.id = id; return this; }
        public Builder setLabel(String label) { this.label = label; return this; }
        public Builder setLanguage(String language) { this.language = language; return this; }
        public Builder setSelectionFlags(int selectionFlags) { this.selectionFlags = selectionFlags; return this; }
        public Builder setRoleFlags(int roleFlags) { this.roleFlags = roleFlags; return this; }
        public Builder setAverageBitrate(int bitrate) { this.bitrate = bitrate; return this; }
        public Builder setPeakBitrate(int peakBitrate) { this.peakBitrate = peakBitrate; return this; }
        public Builder setCodecs(String codecs) { this.codecs = codecs; return this; }
        public Builder setContainerMimeType(String mimeType) { this.containerMimeType = mimeType; return this; }
        public Builder setSampleMimeType(String mimeType) { this.sampleMimeType = mimeType; return this; }
        public Builder setDrmInitData(DrmInitData drmInitData) { this.drmInitData = drmInitData; return this; }
        public Builder setWidth(int width) { this.width = width; return this; }
        public Builder setHeight(int height) { this.height = height; return this; }
        public Builder setFrameRate(float frameRate) { this.frameRate = frameRate; return this; }
        public Builder setChannelCount(int channelCount) { this.channelCount = channelCount; return this; }
        public Builder setSampleRate(int sampleRate) { this.sampleRate = sampleRate; return this; }

        private long subsampleOffsetUs = Long.MAX_VALUE;
        private int cueReplacementBehavior = 1;

        public Builder setSubsampleOffsetUs(long subsampleOffsetUs) { this.subsampleOffsetUs = subsampleOffsetUs; return this; }
        public Builder setCueReplacementBehavior(int cueReplacementBehavior) { this.cueReplacementBehavior = cueReplacementBehavior; return this; }

        public Format build() {
            return new Format(this);
        }
    }

    public static final int NO_VALUE = -1;
}
