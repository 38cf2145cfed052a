package ads2

import com.bitmovin.player.api.advertising.AdItem
import java.util.regex.Pattern

/**
 * Resolves the ad's position ("pre", "post", a percentage or a time as [hh:][mm:]ss) to an
 * offset in seconds. "post" and percentages depend on [duration].
 * Returns null if the position has none of these forms.
 */
fun AdItem.resolveOffset(duration: Double?): Double? {
    // The whole position must match; for example "10%x" or "1:2:3:4" returns null.
    if (!Pattern.compile("pre|post|[0-9]+%|([0-9]+:)?([0-9]+:)?[0-9]+(\\.[0-9]+)?", Pattern.CASE_INSENSITIVE)
            .matcher(position).matches()
    ) {
        return null
    }
    var offset: Double? = duration
    if (!position.equals("post", ignoreCase = true)) {
        if (position.equals("pre", ignoreCase = true)) {
            offset = 0.0
        } else if (!position.endsWith("%")) {
            offset = 0.0
            // Each part shifts the running total by 60; for example "1:02:03.5" gives
            // (1*60+2)*60+3.5 = 3723.5 seconds.
            position.split(":").take(3).forEach { s ->
                offset = 60 * offset!! + s.toDouble()
            }
        } else {
            val percent = position.dropLast(1).toDouble().coerceIn(0.0, 100.0) / 100
            // A 0% position is 0.0 even without a duration; any other percentage needs one, or the
            // result is null.
            offset = if (percent == 0.0) 0.0 else offset?.times(percent)
        }
    }
    return offset
}
