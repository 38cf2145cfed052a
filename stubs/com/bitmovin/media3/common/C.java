// Stands in for media3's C (constants).
package com.bitmovin.media3.common;

import java.util.UUID;

/**
 * Holds only a subset of media3's C constants, for example SELECTION_FLAG_AUTOSELECT is absent;
 * each value it does define matches media3's, so code needing any other constant will not compile
 * against this stub.
 */
public final class C {
    public static final float RATE_UNSET = -Float.MAX_VALUE;
    private C() {}

    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int LENGTH_UNSET = -1;
    public static final int INDEX_UNSET = -1;
    public static final UUID COMMON_PSSH_UUID = new UUID(0x1077EFECC0B24D02L, 0xACE33C1E52E2FB4BL);
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    public static final UUID PLAYREADY_UUID = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);
    public static final UUID CLEARKEY_UUID = new UUID(0xE2719D58A985B3C9L, 0x781AB030AF78D30EL);
    public static final int DATA_TYPE_UNKNOWN = 0;
    public static final int DATA_TYPE_MEDIA = 1;
    public static final int DATA_TYPE_DRM = 3;
    public static final int DATA_TYPE_MANIFEST = 4;
    public static final int TRACK_TYPE_UNKNOWN = -1;
    public static final int TRACK_TYPE_DEFAULT = 0;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;
    public static final int DATA_TYPE_MEDIA_INITIALIZATION = 2;
    public static final int DATA_TYPE_TIME_SYNCHRONIZATION = 5;
    public static final int TRACK_TYPE_METADATA = 5;
    public static final long MICROS_PER_SECOND = 1_000_000L;
    public static final int TRACK_TYPE_IMAGE = 4;
    public static final int RESULT_END_OF_INPUT = -1;
    public static final int BUFFER_FLAG_KEY_FRAME = 1;
    public static final long TIME_END_OF_SOURCE = Long.MIN_VALUE;
    public static final int SELECTION_FLAG_DEFAULT = 1;
    public static final int SELECTION_FLAG_FORCED = 2;
}
