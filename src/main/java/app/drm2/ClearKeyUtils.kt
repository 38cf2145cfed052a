/*
 * Builds the ClearKey license JSON from the config's entries and reads the key id out of a license
 * request body. ClearKeyRequestHandler uses both: it builds the license once and fills in the
 * extracted id on each request.
 */
package app.drm2

import app.hls.toJwk
import com.bitmovin.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.player.api.drm.ClearKeyConfig
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import player.json.JsonProvider

internal fun buildLicenseRequest(config: ClearKeyConfig, value: String) = buildLicense(config, value)

private fun buildLicense(config: ClearKeyConfig, value: String)
    = buildJsonObject {
    // The license is marked "temporary", and the "keys" array gets one JWK per config entry, in
    // config order.
    put("type", "temporary")
    putJsonArray("keys") {
        config.entries.forEach { entry -> add(entry.toJwk(value)) }
    }
}

internal fun extractKeyId(request: ExoMediaDrm.KeyRequest): String {
    val root = JsonProvider.json
        .parseToJsonElement(String(request.data, Charsets.UTF_8))

    // Only the first element of "kids" is used. A body that is not a JSON object, or that has no
    // "kids" key, gives an empty string.
    return if (root is JsonObject && root.containsKey("kids")) {
        (root["kids"] as JsonArray)[0]
            .jsonPrimitive
            .content
    } else {
        ""
    }
}
