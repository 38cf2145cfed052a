/*
 * Converts a player SourceConfig and RemoteControlConfig into the parts a Google Cast load request
 * carries. These are the content ID, the cast MediaMetadata with title, description and poster,
 * and a JSON custom-data object holding DRM and credential options. DRM configs become a key
 * system, a license URL and headers; ClearKey keys are placed inside a base64 data URL instead of
 * a server URL.
 */
package app.cast

import android.net.Uri
import app.castinfo.CastSourceInfo
import app.castinfo.DrmInfo
import app.castinfo.RequestOptions
import app.drm.ContentProtectionSystem
import app.hls.toBase64
import app.hls.toJwk
import com.bitmovin.player.api.casting.GoogleCastMediaType
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.media3.common.C
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import com.google.android.gms.common.images.WebImage
import org.json.JSONObject
import player.json.JsonProvider
import com.google.android.gms.cast.MediaMetadata

object CastMappers {

    private fun toDrmInfo(drmConfig: DrmConfig, sendLicenseRequestsWithCredentials: Boolean): DrmInfo {
        // Any UUID other than the three listed throws IllegalArgumentException, which propagates
        // out of toSourceInfo.
        val contentProtectionSystem = when (drmConfig.uuid) {
            C.WIDEVINE_UUID -> ContentProtectionSystem.Widevine
            C.CLEARKEY_UUID -> ContentProtectionSystem.Clearkey
            C.PLAYREADY_UUID -> ContentProtectionSystem.Playready
            else -> throw IllegalArgumentException("Unknown DRM system: ${drmConfig.uuid}")
        }
        val licenseUrl = when (drmConfig) {
            is ClearKeyConfig -> drmConfig.buildClearKeyLicenseUrl()
            else -> drmConfig.licenseUrl.orEmpty()
        }
        // Header entries with null keys are dropped and null values become empty strings; a
        // missing header map yields an empty map.
        val httpHeaders = drmConfig.httpHeaders?.filterKeys { it != null }?.mapValues { (_, value) ->
            value.orEmpty()
        }.orEmpty()

        return DrmInfo(
            keySystem = contentProtectionSystem,
            licenseUrl = licenseUrl,
            httpHeaders = httpHeaders,
            sendCredentialsToLicenseServer = sendLicenseRequestsWithCredentials
        )
    }

    /**
     * Each key entry becomes a JWK, with an empty string standing in for a missing key ID, and the
     * JWKs are collected under "keys". The UTF-8 JSON is then embedded as base64 in a data: URL,
     * so the license URL itself carries the keys.
     */
    private fun ClearKeyConfig.buildClearKeyLicenseUrl(): String {
        val root = buildJsonObject {
            val keysArray = buildJsonArray {
                entries.forEach { entry ->
                    val keyPairSource = entry
                    val keyPairJson = keyPairSource.toJwk(missingKidPlaceholder = "")
                    add(keyPairJson)
                }
            }
            put("keys", keysArray)
        }

        val dataBytes = root.toString().toByteArray(Charsets.UTF_8)
        return "data:application/json;base64,${dataBytes.toBase64()}"
    }

    /**
     * The source URL doubles as the cast content ID; MediaInfoFactory.matchesSourceId compares
     * against this same value.
     */
    fun getSourceId(sourceConfig: SourceConfig): String {
        return sourceConfig.url
    }

    /**
     * DRM info is null when the source has no DRM config; the credential flags are copied straight
     * from the remote-control config.
     */
    fun toSourceInfo(sourceConfig: SourceConfig, remoteControlConfig: RemoteControlConfig): CastSourceInfo = CastSourceInfo(
        drmInfo = sourceConfig.drmConfig?.let {
            toDrmInfo(it, remoteControlConfig.sendDrmLicenseRequestsWithCredentials)
        },
        sourceMetadata = sourceConfig.metadata,
        requestOptions = RequestOptions(
            sendSegmentRequestsWithCredentials = remoteControlConfig.sendSegmentRequestsWithCredentials,
            sendManifestRequestsWithCredentials = remoteControlConfig.sendManifestRequestsWithCredentials
        )
    )

    /**
     * Serializes with the shared kotlinx JSON instance and reparses the string into an org.json
     * object for cast custom data; null input gives null.
     */
    fun toJsonObject(sourceInfo: CastSourceInfo?): JSONObject? = sourceInfo?.let {
        val encodedValue = JsonProvider.json.encodeToString(CastSourceInfo.serializer(), sourceInfo)
        JSONObject(encodedValue)
    }

    fun toMediaMetadataInfo(sourceConfig: SourceConfig, castMediaType: GoogleCastMediaType): MediaMetadata {
        val infoBuilder = MediaMetadata(castMediaType.toCastMediaType())
        // A missing title or description is stored as an empty string rather than omitted, while a
        // poster image is added only when one is set.
        sourceConfig.title.orEmpty().let { infoBuilder.putString("title", it) }
        sourceConfig.description.orEmpty().let { infoBuilder.putString("description", it) }
        sourceConfig.posterSource?.let { posterImageUrl ->
            infoBuilder.addImage(WebImage(Uri.parse(posterImageUrl)))
        }
        return infoBuilder
    }

    /**
     * The when covers every GoogleCastMediaType case, so adding a case requires a new branch here.
     */
    private fun GoogleCastMediaType.toCastMediaType(): Int = when (this) {
        GoogleCastMediaType.Generic -> 0
        GoogleCastMediaType.Movie -> 1
        GoogleCastMediaType.TvShow -> 2
        GoogleCastMediaType.MusicTrack -> 3
    }
}
