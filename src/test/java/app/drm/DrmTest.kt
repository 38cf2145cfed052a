/*
 * Exercises the DRM parts without a player: the session manager cache with its reusable manager,
 * offline ClearKey licences, the framework DRM factory and the error listener. Every error or
 * warning reaches the recording deficiency service, so each test ends by comparing the full
 * reported list. manager() builds a new ClearKey DefaultDrmSessionManager on each call over the
 * same config.
 */
package app.drm

import app.drm2.ClearKeyRequestHandler
import app.drm2.DrmErrorListener
import app.drm2.FrameworkDrmFactory
import app.errors.SourceDeficiencyService
import com.bitmovin.media3.common.DrmInitData
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.datasource.DataSpec
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSessionManager
import com.bitmovin.media3.exoplayer.drm.DrmSession
import com.bitmovin.media3.exoplayer.drm.DummyExoMediaDrm
import com.bitmovin.media3.exoplayer.drm.FrameworkMediaDrm
import com.bitmovin.media3.exoplayer.drm.KeysExpiredException
import com.bitmovin.media3.extractor.mp4.PsshAtomUtil
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.SourceEvent
import android.net.Uri
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrmTest {
    private val reported = mutableListOf<Any>()
    private val deficiencies = object : SourceDeficiencyService {
        override fun onWarning(warningEvent: SourceEvent.Warning) = Unit
        // Errors are recorded with their replacement strings, warnings by code alone.
        override fun onError(errorCode: SourceErrorCode, cause: Any?, vararg replacements: String) { reported += errorCode to replacements.toList() }
        override fun reportWarning(warningCode: SourceWarningCode, vararg replacements: String) { reported += warningCode }
        override fun dispatchError(errorEvent: SourceEvent.Error) = Unit
    }
    /**
     * A ClearKey config with keep-alive on; equal configs built elsewhere must find what is
     * registered under it.
     */
    private val config = ClearKeyConfig(ClearKeyConfigEntry("00112233445566778899aabbccddeeff")).apply { setKeepDrmSessionsAlive(true) }
    /**
     * ClearKey scheme data with a PSSH atom for one random key id.
     */
    private val format = Format.Builder().setDrmInitData(
        DrmInitData(null, listOf(DrmInitData.SchemeData(ClearKeyConfig.UUID, null, "video/mp4",
            PsshAtomUtil.buildPsshAtom(ClearKeyConfig.UUID, arrayOf(UUID.randomUUID()), null)))),
    ).build()

    /**
     * Media DRM comes from FrameworkDrmFactory and key requests are answered by
     * ClearKeyRequestHandler from the config.
     */
    private fun manager() = DefaultDrmSessionManager.Builder()
        .setUuidAndExoMediaDrmProvider(ClearKeyConfig.UUID, FrameworkDrmFactory(deficiencies, config))
        .build(ClearKeyRequestHandler(config))

    @Test
    fun clearKeyLicenceIsStoredReleasedAndSessionsAreShared() {
        val cache = DrmSessionManagerCache()
        val reusable = ReusableDrmSessionManager(manager())
        cache.registerSessionManager(config, reusable)
        val equalConfig = ClearKeyConfig(ClearKeyConfigEntry("00112233445566778899aabbccddeeff")).apply { setKeepDrmSessionsAlive(true) }
        // Lookup goes by config equality: a separately built equal config finds the registered
        // manager.
        assertSame(reusable, cache.findSessionManager(equalConfig))
        assertEquals(DrmSession.STATE_OPENED_WITH_KEYS, reusable.acquireSession(null, format)!!.state)

        // In download mode an acquisition stores an offline licence and gives back its key set id.
        val download = manager().apply { prepare(); setMode(DefaultDrmSessionManager.MODE_DOWNLOAD, null) }
        val keySetId = download.acquireSession(null, format)!!.offlineLicenseKeySetId
        assertTrue(FrameworkMediaDrm.hasOfflineKeySet(keySetId))
        // Release mode with that id, followed by an acquisition, removes the stored key set.
        download.setMode(DefaultDrmSessionManager.MODE_RELEASE, keySetId)
        download.acquireSession(null, format)
        assertFalse(FrameworkMediaDrm.hasOfflineKeySet(keySetId))
        cache.releaseAll()
        // After releaseAll the cache holds no managers.
        assertNull(cache.findSessionManager(config))
    }

    @Test
    fun unsupportedSchemeFallsBackAndSecurityLevelFailureWarns() {
        // An unknown scheme id gets DummyExoMediaDrm instead of failing, and reports nothing.
        assertTrue(FrameworkDrmFactory(deficiencies, config).acquireExoMediaDrm(UUID.randomUUID()) is DummyExoMediaDrm)
        val widevine = WidevineConfig("http://127.0.0.1/licence").apply { preferredSecurityLevel = "L1" }
        assertTrue(FrameworkDrmFactory(deficiencies, widevine).acquireExoMediaDrm(WidevineConfig.UUID) is FrameworkMediaDrm)
        // Asking for L1 still yields a FrameworkMediaDrm; one DrmSecurityLevelEnforcementFailed
        // warning is the only report from both calls.
        assertEquals(listOf<Any>(SourceWarningCode.DrmSecurityLevelEnforcementFailed), reported)
    }

    @Test
    fun sessionErrorsMapToSourceCodes() {
        val listener = DrmErrorListener(deficiencies)
        // The response code becomes the replacement string of DrmRequestFailed.
        listener.onDrmSessionManagerError(0, null, HttpDataSource.InvalidResponseCodeException(403, DataSpec(Uri.EMPTY), ByteArray(0)))
        listener.onDrmSessionManagerError(0, null, KeysExpiredException())
        listener.onDrmSessionManagerError(0, null, IllegalStateException("x"))
        // Expired keys map to DrmKeyExpired with no replacement, and any other exception maps to
        // DrmGeneral with its message.
        assertEquals(listOf<Any>(SourceErrorCode.DrmRequestFailed to listOf("403"), SourceErrorCode.DrmKeyExpired to emptyList<String>(),
            SourceErrorCode.DrmGeneral to listOf("x")), reported)
    }
}
