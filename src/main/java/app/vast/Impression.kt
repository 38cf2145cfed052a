/*
 * Holds an impression url and nullable id; the empty companion object lets companion extensions
 * attach.
 */
package app.vast

data class Impression(
    val url: String,
    val id: String?,
) {
    companion object
}
