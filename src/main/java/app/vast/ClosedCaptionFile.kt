/*
 * Records a caption file url with nullable type and language, all private.
 */
package app.vast

data class ClosedCaptionFile(
    private val url: String,
    private val type: String?,
    private val language: String?,
)
