/*
 * Turns an offline source into an encoded byte payload. Widevine message and license callbacks are
 * taken from the DRM config, or left null when it is not a WidevineConfig. They are wrapped with
 * the source's callback in a CallbackReference and placed in a surrogate along with content id,
 * root folder and config. The surrogate is then JSON-encoded, converted to UTF-8 bytes and passed
 * through PayloadEncoding.encode.
 */
package downloads

import app.offline3.CallbackReference
import app.offline3.DrmCallbacks
import app.offline3.OfflineContentCallbacks
import app.offline3.OfflineContentSurrogate
import app.offline3.PayloadEncoding
import app.offline3.WidevineCallback as WidevineCallbacks
import app.source5.OfflineSource
import com.bitmovin.player.api.drm.WidevineConfig
import kotlinx.serialization.encodeToString
import player.json.JsonProvider

private fun OfflineSource.createLicenseCallbacks(): OfflineContentCallbacks {
    val prepareMessageCallback = (sourceConfig.drmConfig as? WidevineConfig)?.prepareMessageCallback
    val prepareLicenseCallback = (sourceConfig.drmConfig as? WidevineConfig)?.prepareLicenseCallback
    return OfflineContentCallbacks(
        callback,
        DrmCallbacks(WidevineCallbacks(prepareMessageCallback, prepareLicenseCallback))
    )
}

private fun OfflineSource.createRequestPayload(): OfflineContentSurrogate {
    return OfflineContentSurrogate(contentId = contentId, rootFolder = rootFolder, sourceConfig = sourceConfig, parceledCallbacks = CallbackReference.create(createLicenseCallbacks()))
}

internal fun OfflineSource.encodeLicenseRequest(): ByteArray =
    JsonProvider.json
        .encodeToString(createRequestPayload())
        .toByteArray()
        .let { PayloadEncoding.encode(it) }
