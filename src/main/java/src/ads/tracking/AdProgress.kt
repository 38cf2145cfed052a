package ads.tracking

/**
 * Ad position given either as a share of the ad or as elapsed time.
 */
sealed class AdProgress {
    // Progress as a percentage
    data class Fraction(val percentage: Double) : AdProgress()

    // Time in seconds
    data class Time(val seconds: Double) : AdProgress()
}
