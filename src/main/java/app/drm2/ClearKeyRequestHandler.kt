/*
 * Answers ClearKey license requests locally, with no network call. The license JSON is built once
 * from the config with a placeholder where the key id goes. Each key request then swaps in the key
 * id read from the request body and returns the result as UTF-8 bytes.
 */
package app.drm2

import com.bitmovin.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.media3.exoplayer.drm.MediaDrmCallback
import com.bitmovin.player.api.drm.ClearKeyConfig
import java.util.UUID

internal class ClearKeyRequestHandler(clearKeyConfig: ClearKeyConfig) : MediaDrmCallback {
    private val keyJson = buildLicenseRequest(clearKeyConfig, "{{BIT-PLACEHOLDER}}").toString()

    // The key id from the request is substituted into the prebuilt license JSON
    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        return keyJson.replace("{{BIT-PLACEHOLDER}}", extractKeyId(request)).toByteArray(Charsets.UTF_8)
    }

    /**
     * Provisioning is never supported here, so any provisioning request fails with an exception.
     */
    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray = throw UnsupportedOperationException()
}
