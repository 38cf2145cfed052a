/*
 * Holds one VAST ad verification entry: its vendor, JavaScript and executable resources, tracking
 * events and verification parameter strings, each list possibly empty.
 */
package app.vast

data class VastVerification(
    val vendor: String,
    val javaScriptResources: List<JavaScriptResource>,
    val executableResources: List<ExecutableResource>,
    val trackingEvents: List<Tracking>,
    val verificationParameters: List<String>,
) {
    // Uses the VAST element name rather than the class name.
    override fun toString(): String =
        "Verification(vendor=$vendor, javaScriptResources=$javaScriptResources, executableResources=$executableResources, trackingEvents=$trackingEvents, verificationParameters=$verificationParameters)"
}
