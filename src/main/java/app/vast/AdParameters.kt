/*
 * Holds ad parameter metadata text and an optional flag for XML encoding.
 */
package app.vast

data class AdParameters(
    val xmlEncoded: Boolean?,
    val metadata: String,
)
