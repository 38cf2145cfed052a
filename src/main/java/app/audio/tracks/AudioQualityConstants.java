/*
 * Gives every implementer one shared AUTO audio quality, with zero bitrates and no codec, and
 * makes each implementer a CastDisposable.
 */
package app.audio.tracks;

import lifecycle.CastDisposable;

import com.bitmovin.player.api.media.audio.quality.AudioQuality;

public interface AudioQualityConstants extends CastDisposable {
    Companion HOLDER = Companion.INSTANCE;
    /**
     * Its id "auto" is the same id AudioTrackSelection selects when no bitrate matches.
     */
    AudioQuality AUTO = new AudioQuality("auto", "auto", 0, 0, 0, null);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
