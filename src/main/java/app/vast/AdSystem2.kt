package app.vast

/**
 * Null version means no version was given. toString prints "AdSystem".
 */
data class AdSystem2(
    val name: String,
    val version: String?,
) {
    // Uses the VAST element name rather than the class name.
    override fun toString(): String = "AdSystem(name=$name, version=$version)"
}
