package app.vast

/**
 * Pure value holder; a null browserOptional leaves the flag unset, unlike an explicit false.
 */
data class JavaScriptResource(
    val apiFramework: String,
    val browserOptional: Boolean?,
    val uri: String
)
