/*
 * Holds an optional id plus viewable, not-viewable and undetermined string lists.
 */
package app.vast

data class ViewableImpression(
    val id: String?,
    val viewables: List<String>,
    val notViewables: List<String>,
    val viewUndetermineds: List<String>,
)
