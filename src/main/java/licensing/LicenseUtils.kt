/*
 * Granted only for the exact, case-sensitive status granted; null or any other value gives false.
 */
package licensing

internal fun LicenseCallResponse.isGranted(): Boolean = "granted" == status
