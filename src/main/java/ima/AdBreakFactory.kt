/*
 * Turns a loosely typed map entry into a ScheduledAdBreak by reading its adBreakTime string and
 * classifying the break as pre-roll, post-roll or a break at a given time. createAdBreak delegates
 * to parseAdBreak. An unparseable time is reported through the caller's errorCallback, logged, and
 * then treated as 0.0. Each break gets a fresh random UUID and an empty VAST tag.
 */
package ima

import ads2.ScheduledAdItem
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import java.util.Locale
import java.util.UUID

object AdBreakFactory {
    val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ScheduledAdItem::class.java)

    fun createAdBreak(
        adBreakEntry: Map<*, *>,
        duration: Double?,
        errorCallback: (String) -> Unit
    ): ScheduledAdBreak {
        return parseAdBreak(adBreakEntry, duration, errorCallback)
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseAdBreak(
        adBreakEntry: Map<*, *>,
        duration: Double?,
        errorCallback: (String) -> Unit
    ): ScheduledAdBreak {
        // A missing key or a null value falls through to 0.0 via the elvis below, while a
        // non-String value makes this cast throw.
        val adBreakTime = adBreakEntry["adBreakTime"] as String?
        var adBreakTimeDouble: Double =
            adBreakTime?.let {
                try {
                    it.toDouble()
                } catch (e: NumberFormatException) {
                    val warningMessage =
                        "Couldn't convert adBreakTime string to double. Value: 0.0"
                    errorCallback(warningMessage)
                    logger.warn(
                        warningMessage
                    )
                    0.0
                }
            } ?: 0.0
        val position: String
        // 0.0 marks a pre-roll and -1.0 a post-roll; any other value such as "30" gives time 30.0
        // and position "30.000000".
        if (adBreakTimeDouble == 0.0) {
            position = "pre"
        } else if (adBreakTimeDouble == -1.0) {
            // A post-roll takes the content duration as its time; without one it gets
            // Double.MIN_VALUE, which is the smallest positive double, not a negative number.
            adBreakTimeDouble = duration ?: Double.MIN_VALUE
            position = "post"
        } else {
            position =
                String.format(Locale.ROOT, "%f", adBreakTimeDouble)
        }

        return ScheduledAdBreak(
            UUID.randomUUID().toString(),
            adBreakTimeDouble,
            position,
            AdTag("", AdTagType.Vast)
        )
    }

}
