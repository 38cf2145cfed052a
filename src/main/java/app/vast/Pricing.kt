package app.vast

/**
 * Price value is kept as a String, so no number parsing or rounding happens here.
 */
data class Pricing(
    val model: String,
    val currency: String,
    val value: String
)
