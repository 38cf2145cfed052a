/*
 * One seek method taking a time, a flag and a SeekMode; Defaults fills in omitted arguments before
 * calling it.
 */
package app.playback4;

import com.bitmovin.player.api.SeekMode;

public interface SeekablePlayer {
    void seekInternal(double time, boolean flag, SeekMode seekMode);

    abstract class Defaults {
        // Applies the default arguments: flag defaults to true, seekMode to null.
        public static void seekInternal(SeekablePlayer seekablePlayer, double time, boolean flag, SeekMode seekMode, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: timeShift");
            }
            // Bit value 2 of mask marks flag as omitted and bit value 4 marks seekMode; for
            // example, mask 6 with flag false calls seekInternal(time, true, null), while mask 0
            // passes all three through unchanged.
            if ((mask & 2) != 0) {
                flag = true;
            }
            if ((mask & 4) != 0) {
                seekMode = null;
            }
            seekablePlayer.seekInternal(time, flag, seekMode);
        }
    }
}
