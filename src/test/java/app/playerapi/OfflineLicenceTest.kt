/*
 * Drives DrmLicenseClient against a MockWebServer licence endpoint to fetch an offline Widevine
 * licence, restore it, read its keys and release it. FrameworkMediaDrm reports whether the offline
 * key set exists. The config adds a header and a prepareMessageCallback that prefixes each
 * outgoing message, so each request body shows which message reached the server. Warnings from
 * every call go into one list. The second test checks that a 403 fails the fetch and that a null
 * header key is warned about and skipped.
 */
package app.playerapi

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.DrmInitData
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.drm.DrmSession
import com.bitmovin.media3.exoplayer.drm.FrameworkMediaDrm
import com.bitmovin.player.api.drm.WidevineConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineLicenceTest {
    private val server = MockWebServer()
    private val warnings = mutableListOf<String>()
    /**
     * The init data is a plain marker string, so the first request body is recognisable as the
     * prefixed init data.
     */
    private val pssh = "widevine-pssh".toByteArray()
    private val format = Format.Builder().setDrmInitData(
        DrmInitData(null, listOf(DrmInitData.SchemeData(C.WIDEVINE_UUID, null, "video/mp4", pssh))),
    ).build()
    private val config = WidevineConfig(server.url("/licence").toString()).apply {
        httpHeaders = mutableMapOf("X-Token" to "t")
        // Every licence request body is prefixed with "signed:" before it is sent.
        prepareMessageCallback = com.bitmovin.player.api.drm.PrepareMessageCallback { "signed:".toByteArray() + it }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun anOfflineLicenceIsFetchedRenewedAndReleasedAtTheLicenceServer() {
        // The three responses are consumed in call order: fetch, restore, then release with an
        // empty body.
        server.enqueue(MockResponse().setBody("licence-1"))
        server.enqueue(MockResponse().setBody("licence-2"))
        server.enqueue(MockResponse())
        val keySetId = DrmLicenseClient.getKeyRequest(format, config, "agent") { _, message -> warnings += message }
        // The returned keySetId is held by the DRM as an offline key set.
        assertTrue(FrameworkMediaDrm.hasOfflineKeySet(keySetId))
        val fetch = server.takeRequest()
        // The method and the custom header are compared as one pair.
        assertEquals("POST" to "t", fetch.method to fetch.getHeader("X-Token"))
        assertEquals("agent", fetch.getHeader("User-Agent"))
        assertArrayEquals("signed:".toByteArray() + pssh, fetch.body.readByteArray())

        DrmLicenseClient.restoreLicense(keySetId, config, "agent") { _, message -> warnings += message }
        // The restore request carries the prefix followed by the body of the first licence
        // response.
        assertArrayEquals("signed:licence-1".toByteArray(), server.takeRequest().body.readByteArray())
        assertEquals(Long.MAX_VALUE, DrmLicenseClient.extractKeys(keySetId, config.licenseUrl, "agent").first)

        DrmLicenseClient.releaseLicense(keySetId, config, "agent") { _, message -> warnings += message }
        // Release makes the third and last request. Afterwards the key set is gone and extractKeys
        // throws DrmSessionException.
        assertEquals(3, server.requestCount)
        assertFalse(FrameworkMediaDrm.hasOfflineKeySet(keySetId))
        assertTrue(runCatching { DrmLicenseClient.extractKeys(keySetId, config.licenseUrl, "agent") }.exceptionOrNull() is DrmSession.DrmSessionException)
        assertEquals(emptyList<String>(), warnings)
    }

    @Test
    fun aRefusingLicenceServerFailsTheFetchAndANullHeaderIsWarnedAndSkipped() {
        server.enqueue(MockResponse().setResponseCode(403))
        // The cast to a nullable map lets a null key in, which the declared key type would reject
        // at compile time.
        config.httpHeaders = mutableMapOf<String, String>().apply { (this as MutableMap<String?, String?>)[null] = "x" }
        val failure = runCatching { DrmLicenseClient.getKeyRequest(format, config, "agent") { _, message -> warnings += message } }
        assertTrue(failure.exceptionOrNull() is DrmSession.DrmSessionException)
        // The null header is the only warning, and the 403 surfaces as a thrown exception, not a
        // warning.
        assertEquals(listOf("One DRM http header is null and will be skipped."), warnings)
    }
}
