/*
 * Lists the role labels a track can carry, each tied to a fixed string that getValue() and
 * toString() both return, so Dub prints as "dub".
 */
package activeperiod;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RoleType {
    Main("main"),
    Alternate("alternate"),
    Supplementary("supplementary"),
    Commentary("commentary"),
    Dub("dub"),
    Emergency("emergency"),
    Caption("caption"),
    Subtitle("subtitle"),
    Sign("sign"),
    Description("description"),
    /**
     * The strings are kept exactly as written, with an underscore here and hyphens in the next
     * constant.
     */
    ForcedSubtitle("forced_subtitle"),
    EnhancedAudioIntelligibility("enhanced-audio-intelligibility");

    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
    private final String value;

    private RoleType(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }

    public String toString() {
        return this.value;
    }
}
