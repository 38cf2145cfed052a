/*
 * Maps numeric track types to lowercase labels: 1 gives "audio", 2 gives "video", and any other
 * value, including 0 and negatives, returns null, so callers must handle null.
 */
package app.playback3;

public abstract class TrackTypeMapper {
    public static final String mapTrackType(int trackType) {
        return mapTrackTypeInternal(trackType);
    }

    private static final String mapTrackTypeInternal(int trackType) {
        String mappedType;
        switch (trackType) {
            case 1:
                mappedType = "audio";
                return mappedType;
            case 2:
                mappedType = "video";
                return mappedType;
            default:
                mappedType = null;
                return mappedType;
        }
    }
}
