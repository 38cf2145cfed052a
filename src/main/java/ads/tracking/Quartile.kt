/*
 * Each constant's bound is a fraction of the duration; for example, Third for a 20 s ad is reached
 * at 15 s.
 */
package ads.tracking

/** The points of an ad's playback that are tracked, each reached at a share of its duration. */
enum class Quartile(private val lowerBound: Double) {
    First(0.25),
    Second(0.5),
    Third(0.75),
    Completed(1.0);

    fun lowerBound(): Double = lowerBound
}
