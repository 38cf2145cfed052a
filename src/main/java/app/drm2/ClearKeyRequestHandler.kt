package app.drm2

import com.bitmovin.media3.exoplayer.drm.m_2
import com.bitmovin.media3.exoplayer.drm.p_2
import com.bitmovin.player.api.drm.ClearKeyConfig
import java.util.UUID

internal class ClearKeyRequestHandler(clearKeyConfig: ClearKeyConfig) : p_2 {
    /**
     * The license JSON is built once with a placeholder key id, so each request needs only a text
     * substitution.
     */
    private val keyJson = buildLicenseRequest(clearKeyConfig, "{{BIT-PLACEHOLDER}}").toString()

    // The key id from the request is substituted into the prebuilt license JSON
    override fun a(uuid: UUID, request: m_2.a_2): ByteArray {
        // Every placeholder occurrence gets the first key id from the request.
        return keyJson.replace("{{BIT-PLACEHOLDER}}", extractKeyId(request)).toByteArray(Charsets.UTF_8)
    }

    /**
     * Only the key request path is handled; this path always throws.
     */
    override fun b(uuid: UUID, request: m_2.d_2): ByteArray = throw UnsupportedOperationException()
}
