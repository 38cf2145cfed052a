package activeperiod;

import j3.a0_2;
import pm.StringsKt;

public abstract class AudioFormatCheck {
    public static final boolean isAudio(a0_2 track) {
        String str = track.i().m;
        // A track counts as audio when its field value starts with "audio", compared
        // case-sensitively; null never counts.
        return str != null && StringsKt.L(str, "audio", false, 2, (Object) null);
    }
}
