/*
 * Checks how a source config is turned into cast receiver data and media metadata. `toSourceInfo`
 * combines the source with the remote control config. `toJsonObject` serializes it into a JSON
 * object with a `drmInfo` block and `requestOptions`. ClearKey keys are embedded as a base64 JSON
 * data URL in place of a license server. `toMediaMetadataInfo` builds the metadata shown on the
 * receiver.
 */
package app.cast

import android.util.Base64
import com.bitmovin.player.api.casting.GoogleCastMediaType
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastMappersTest {
    @Test
    fun sourceBecomesReceiverDataAndMetadata() {
        val source = SourceConfig("https://cdn/a.mpd", SourceType.Dash, title = "T", posterSource = "https://cdn/p.jpg",
            drmConfig = ClearKeyConfig(ClearKeyConfigEntry("abc", "0102")))
        // `toJsonObject` returns a nullable result, so it is asserted non-null here.
        val info = CastMappers.toJsonObject(CastMappers.toSourceInfo(source, RemoteControlConfig(sendDrmLicenseRequestsWithCredentials = true)))!!
        val drm = info.getJSONObject("drmInfo")
        assertEquals("clearkey", drm.getString("keySystem"))
        assertEquals(true, drm.getBoolean("sendCredentialsToLicenseServer"))
        val url = drm.getString("licenseUrl")
        // For ClearKey, the license URL is a data URL. The part after "base64," decodes to a JSON
        // document whose first entry in `keys` holds the key id and key.
        val jwk = JSONObject(String(Base64.decode(url.substringAfter("base64,"), Base64.DEFAULT))).getJSONArray("keys").getJSONObject(0)
        assertEquals("data:application/json;base64", url.substringBefore(","))
        // Trailing '=' padding is trimmed from both values, so the check passes whether or not the
        // encoder pads.
        assertEquals("AQI" to "Crw", jwk.getString("kid").trimEnd('=') to jwk.getString("k").trimEnd('='))
        // Only the DRM credentials flag was set, so segment requests are still sent without
        // credentials.
        assertEquals(false, info.getJSONObject("requestOptions").getBoolean("sendSegmentRequestsWithCredentials"))

        val meta = CastMappers.toMediaMetadataInfo(source, GoogleCastMediaType.Movie)
        // The movie type comes out as media type 1, and the missing description becomes an empty
        // string rather than being absent.
        assertEquals(listOf(1, "T", ""), listOf(meta.mediaType, meta.getString("title"), meta.getString("description")))
        assertEquals("https://cdn/p.jpg", meta.images.single().url.toString())
    }
}
