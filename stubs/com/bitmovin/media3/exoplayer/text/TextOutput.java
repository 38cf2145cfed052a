// Stands in for media3's TextOutput.
package com.bitmovin.media3.exoplayer.text;

import com.bitmovin.media3.common.text.Cue;
import java.util.List;

public interface TextOutput {
    void onCues(List<Cue> cues);
}
