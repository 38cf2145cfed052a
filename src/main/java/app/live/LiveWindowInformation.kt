/*
 * Holds a window's timing in ticks; isLive checks whether the instance is the LiveWindowInfo
 * subtype.
 */
package app.live

abstract class LiveWindowInformation(
    val startTime: Ticks,
    val endTime: Ticks,
    val liveEdge: Ticks,
    val areStartTimesSynthesized: Boolean,
    val duration: Ticks,
    val seekOffset: Ticks?,
) {
    val isLive: Boolean get() = this is LiveWindowInfo

    /**
     * Equality compares five timing fields but ignores seekOffset and the concrete subclass, so a
     * live and a non-live instance with equal fields compare equal here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveWindowInformation) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (liveEdge != other.liveEdge) return false
        if (areStartTimesSynthesized != other.areStartTimesSynthesized) return false
        if (duration != other.duration) return false
        return true
    }

    /**
     * Built from the same five fields as equals, which keeps the two consistent.
     */
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + liveEdge.hashCode()
        result = 31 * result + areStartTimesSynthesized.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }
}
