/*
 * Holds a required api framework, type and reference string, all private.
 */
package app.vast

data class ExecutableResource(
    private val apiFramework: String,
    private val type: String,
    private val reference: String,
)
