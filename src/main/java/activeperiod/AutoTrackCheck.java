/*
 * Tests whether a string equals "auto", ignoring case.
 */
package activeperiod;

import kotlin.text.StringsKt;

public abstract class AutoTrackCheck {
    public static final boolean isAuto(String str) {
        return StringsKt.equals(str, "auto", true);
    }
}
