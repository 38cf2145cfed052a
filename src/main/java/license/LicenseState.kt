/*
 * Two cases: licensed with its key, or the single unlicensed object.
 */
package license

/** The analytics licence answer that gates the collector's features. */
sealed class LicenseState {
    data class Licensed(val licenseKey: String) : LicenseState()
    object Unlicensed : LicenseState()
}
