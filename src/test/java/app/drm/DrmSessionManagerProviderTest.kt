/*
 * Checks how DrmSessionManagerProvider picks a session manager for a source: a shared one from the
 * cache for keep-alive configs, DRM_UNSUPPORTED without a DRM config, and a
 * DefaultDrmSessionManager that gets Widevine keys from the licence server or from a stored
 * offline key set. Each licence comes from a mock server with one queued response, so the server's
 * request count shows whether a licence was fetched. The provider reports its reuse decisions as
 * Info events, which are collected through the main-looper emitter and read only after the looper
 * is idled.
 */
package app.drm

import android.os.Handler
import android.os.Looper
import app.errors.SourceDeficiencyService
import app.events.PlayerEventHandler
import app.playback4.DefaultPlayerSettings
import app.playback4.PlayerSource
import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.DrmInitData
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSessionManager
import com.bitmovin.media3.exoplayer.drm.DrmSession
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import java.io.File
import java.nio.file.Files
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrmSessionManagerProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val infos = mutableListOf<String>()
    /**
     * Only Info messages are kept, in arrival order.
     */
    private val emitter = PlayerEventHandler(Handler(Looper.getMainLooper())).apply { on(PlayerEvent.Info::class) { infos += it.message } }
    private val provider = DrmSessionManagerProvider(DrmSessionManagerCache(), context, DefaultPlayerSettings(context, PlayerConfig()), emitter)
    /**
     * A format whose DRM data has one Widevine entry, enough for the managers below to acquire a
     * session for it.
     */
    private val widevineFormat = Format.Builder().setDrmInitData(
        DrmInitData(null, listOf(DrmInitData.SchemeData(C.WIDEVINE_UUID, null, "video/mp4", "pssh".toByteArray()))),
    ).build()

    /**
     * Ignores every deficiency; these tests look only at managers and Info messages.
     */
    private val deficiencies = object : SourceDeficiencyService {
        override fun onWarning(warningEvent: SourceEvent.Warning) = Unit
        override fun onError(errorCode: SourceErrorCode, cause: Any?, vararg replacements: String) = Unit
        override fun reportWarning(warningCode: SourceWarningCode, vararg replacements: String) = Unit
        override fun dispatchError(errorEvent: SourceEvent.Error) = Unit
    }

    /** A source as a player holds it: the detached source with its deficiency service. */
    private fun source(config: SourceConfig): PlayerSource = object : PlayerSource by (Source.create(config) as PlayerSource) {
        // Everything is delegated to the created source except warningListener, which returns the
        // no-op service.
        override val warningListener get() = deficiencies
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun keptAliveSessionsAreSharedAndWidevineKeysComeFromTheLicenceServer() {
        // Each call makes a new but equal config with keep-alive on, so the sharing below comes
        // from equality and not from one shared object.
        val clearKey = { SourceConfig("https://localhost/a.mpd", SourceType.Dash).apply {
            drmConfig = ClearKeyConfig(ClearKeyConfigEntry("00112233445566778899aabbccddeeff")).apply { setKeepDrmSessionsAlive(true) } } }
        val first = provider.createSessionManager(source(clearKey()))
        // The second source finds the manager that the first one registered.
        assertSame(first, provider.createSessionManager(source(clearKey())))
        assertSame(DrmSessionManager.DRM_UNSUPPORTED, provider.createSessionManager(source(SourceConfig("https://localhost/b.mpd", SourceType.Dash))))

        // One licence response for the Widevine acquisition below.
        server.enqueue(MockResponse().setBody("licence"))
        val widevine = SourceConfig("https://localhost/c.mpd", SourceType.Dash).apply { drmConfig = WidevineConfig(server.url("/wv").toString()) }
        val manager = provider.createSessionManager(source(widevine)) as DefaultDrmSessionManager
        manager.prepare()
        // The session opens with keys from the licence request, which went to /wv.
        assertEquals(DrmSession.STATE_OPENED_WITH_KEYS, manager.acquireSession(null, widevineFormat)!!.state)
        assertEquals("/wv", server.takeRequest().path)
        shadowOf(Looper.getMainLooper()).idle()
        // The two messages come from the two ClearKey lookups, a miss and then a hit; the Widevine
        // manager adds neither.
        assertEquals(listOf("No DRM session to reuse, creating new one.", "Reusing DRM session."), infos)
    }

    @Test
    fun anOfflineSourcePlaysFromItsStoredLicence() {
        server.enqueue(MockResponse().setBody("licence"))
        val config = WidevineConfig(server.url("/wv").toString())
        // Fetches an offline key set with the one queued response; the callback's arguments are
        // ignored.
        val keySetId = app.playerapi.DrmLicenseClient.getKeyRequest(widevineFormat, config, "agent") { _, _ -> }
        val drmFile = File(Files.createTempDirectory("offline").toFile(), ".drm")
        // The offline source carries that key set id, the .drm file in a temporary directory and
        // the same Widevine config.
        val offline = OfflineSourceConfig("https://localhost/c.mpd", SourceType.Dash, keySetId, drmFile.parentFile!!, drmFile, true)
            .apply { drmConfig = config }

        val manager = provider.createSessionManager(source(offline)) as DefaultDrmSessionManager
        manager.prepare()
        assertEquals(DrmSession.STATE_OPENED_WITH_KEYS, manager.acquireSession(null, widevineFormat)!!.state)
        // The count stays at the one request made by getKeyRequest, so playback used the stored
        // licence.
        assertEquals(1, server.requestCount)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("Using offline license key for playback." in infos)
    }
}
