/*
 * Checks that a licence answer decides which features a FeatureManager turns on. Gated is a
 * feature whose config reports the enabled flag it was built with, and which records any licence
 * key it is given.
 */
package license.feature

import license.LicenseState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureManagerTest {
    private class Gated(val enabledByLicence: Boolean) : Feature<String, FeatureConfig>() {
        var key: String? = null
        override fun createConfig(playerConfig: String) = object : FeatureConfig {
            override val enabled = enabledByLicence
        }
        override fun setLicenseKey(licenseKey: String) {
            key = licenseKey
        }
    }

    @Test
    fun licenceAnswerGatesTheFeatures() {
        val kept = Gated(true)
        val dropped = Gated(false)
        FeatureManager<String>().apply {
            addFeatures(listOf(kept, dropped))
            // A licensed answer enables and keys only the features whose config is enabled; the
            // one built with false gets neither.
            applyLicenseState(LicenseState.Licensed("key"), "config")
        }
        assertTrue(kept.isEnabled())
        assertEquals("key", kept.key)
        assertFalse(dropped.isEnabled())
        assertNull(dropped.key)

        val refused = Gated(true)
        FeatureManager<String>().apply {
            addFeatures(listOf(refused))
            // An unlicensed answer leaves even a config-enabled feature off and gives it no key.
            applyLicenseState(LicenseState.Unlicensed, "config")
        }
        assertFalse(refused.isEnabled())
        assertNull(refused.key)
    }
}
