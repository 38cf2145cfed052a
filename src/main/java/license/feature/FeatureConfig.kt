/*
 * Enabled flag on every feature config; the license handler disables features whose config is not
 * enabled.
 */
package license.feature

interface FeatureConfig {
    val enabled: Boolean
}
