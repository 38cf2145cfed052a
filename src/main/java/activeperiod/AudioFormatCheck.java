/*
 * Reports whether a track selection's selected format has a sample MIME type starting with
 * "audio", case-sensitively; a null type gives false.
 */
package activeperiod;

import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import kotlin.text.StringsKt;

public abstract class AudioFormatCheck {
    public static final boolean isAudio(ExoTrackSelection track) {
        String str = track.getSelectedFormat().sampleMimeType;
        return str != null && StringsKt.startsWith(str, "audio", false);
    }
}
