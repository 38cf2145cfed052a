/*
 * Builds a JSON Web Key of type "oct" from a ClearKey entry by hex-decoding the key and kid and
 * encoding them as unpadded, URL-safe Base64.
 */
package app.hls

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

fun ClearKeyConfigEntry.toJwk(missingKidPlaceholder: String): JsonObject = buildJsonObject {
    // An entry without a kid gets the caller's placeholder string instead.
    val kidString = encodeKid() ?: missingKidPlaceholder
    put("kty", "oct")
    put("kid", kidString)
    put("k", base64Key())
}

fun ClearKeyConfigEntry.base64Key(): String =
    key.padHexString().fromHex().toBase64()

fun ClearKeyConfigEntry.encodeKid(): String? =
    kid?.padHexString()?.fromHex()?.toBase64()
