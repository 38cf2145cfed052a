/*
 * Maps player, source and offline deficiency codes to Android string resource ids, and formats
 * those strings with indexed replacement values. The two internal entry points, errorResId and
 * warningResId, dispatch on the code's subtype to private per-scope mappers. Error mappers cover
 * every value of their type and never return null. Warning mappers return null for codes that have
 * no string. DeficiencyMessageResolver turns a null id into an empty message and passes a non-null
 * one to formatMessage, which loads the text through the Context.
 */
package app.errors

import android.content.Context
import app.resourceids.R
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.deficiency.WarningCode

/**
 * Returns null only for ErrorCode types other than the player, source and offline ones.
 */
internal val ErrorCode.errorResId: Int?
    get() = when (this) {
        is PlayerErrorCode -> playerErrorResId
        is SourceErrorCode -> sourceErrorResId
        is OfflineErrorCode -> offlineErrorResId
        else -> null
    }

/**
 * Dispatches warnings the same way, but null can also come from a scope mapper that has no string
 * for the specific code.
 */
internal val WarningCode.warningResId: Int?
    get() = when (this) {
        is PlayerWarningCode -> playerWarningResId
        is SourceWarningCode -> sourceWarningResId
        is OfflineWarningCode -> offlineWarningResId
        else -> null
    }

// Replaces each "{{index}}" placeholder with the replacement at that index.
internal fun formatMessage(context: Context, resId: Int, replacements: List<String>): String {
    // Example: the string "Seek to {{0}} of {{1}}" with ["5", "10"] becomes "Seek to 5 of 10".
    // Placeholders without a replacement stay as literal text, and extra replacements are ignored.
    var message = context.getString(resId)
    // Replacements run in index order, so text inserted for an earlier index is also searched for
    // later placeholders.
    replacements.forEachIndexed { index, value ->
        message = message.replace("{{$index}}", value)
    }
    return message
}

/**
 * The when has no else branch, so it compiles only while every PlayerErrorCode has a resource
 * here.
 */
private val PlayerErrorCode.playerErrorResId: Int
    get() = when (this) {
        PlayerErrorCode.General -> R.string.e_player_general
        PlayerErrorCode.LicenseKeyNotFound -> R.string.e_player_drm_auth_key_not_found
        PlayerErrorCode.LicenseAuthenticationFailed -> R.string.e_player_drm_auth_credentials_invalid
        PlayerErrorCode.DecoderGeneral -> R.string.e_player_decoding_general
        PlayerErrorCode.DecodingFailed -> R.string.e_player_decoding_failed
        PlayerErrorCode.DecoderInitialization -> R.string.e_player_decoder_initialization
        PlayerErrorCode.DecodingUnsupported -> R.string.e_player_decoding_unsupported
        PlayerErrorCode.DecodingExceedsCapabilities -> R.string.e_player_decoding_exceeds_capabilities
        PlayerErrorCode.Timeout -> R.string.e_player_timeout
    }

/**
 * Only General has a string; any other player warning, such as IncorrectApiUsage, yields null and
 * so an empty resolved message.
 */
private val PlayerWarningCode.playerWarningResId: Int?
    get() = when (this) {
        PlayerWarningCode.General -> R.string.w_player_general
        else -> null
    }

private val SourceErrorCode.sourceErrorResId: Int
    get() = when (this) {
        SourceErrorCode.General -> R.string.e_source_general
        SourceErrorCode.DrmGeneral -> R.string.e_source_drm_general
        SourceErrorCode.DrmUnsupported -> R.string.e_source_drm_unsupported
        SourceErrorCode.DrmRequestFailed -> R.string.e_source_drm_request_failed
        SourceErrorCode.DrmKeyExpired -> R.string.e_source_drm_key_expired
        SourceErrorCode.ConnectionFailed -> R.string.e_source_connection_failed
        SourceErrorCode.ConnectionTimeout -> R.string.e_source_connection_timeout
        SourceErrorCode.HttpStatusCode -> R.string.e_source_http_statuscode
        SourceErrorCode.Io -> R.string.e_source_io
        SourceErrorCode.ClearTextConnection -> R.string.e_source_clear_text_connection
    }

private val SourceWarningCode.sourceWarningResId: Int?
    get() = when (this) {
        SourceWarningCode.UnsupportedCodecOrFormat -> R.string.w_source_unsupported_codec_or_format
        SourceWarningCode.SubtitleLoadingFailed -> R.string.w_source_subtitle_loading_failed
        SourceWarningCode.SubtitleParsingFailed -> R.string.w_source_subtitle_loading_failed
        SourceWarningCode.ThumbnailLoadingFailed -> R.string.w_source_thumbnail_loading_failed
        SourceWarningCode.ThumbnailParsingFailed -> R.string.w_source_thumbnail_parsing_failed
        SourceWarningCode.MetadataParsingFailed -> R.string.w_source_metadata_parsing_failed
        SourceWarningCode.DrmSecurityLevelEnforcementFailed -> R.string.w_source_drm_security_level_enforcement_failed
        else -> null
    }

/**
 * This mapper is also exhaustive, and the two DRM codes reuse the source-scope strings, so offline
 * and source DRM failures show the same text.
 */
private val OfflineErrorCode.offlineErrorResId: Int
    get() = when (this) {
        OfflineErrorCode.General -> R.string.e_offline_general
        OfflineErrorCode.FileAccessDenied -> R.string.e_offline_file_access_denied
        OfflineErrorCode.FolderLocked -> R.string.e_offline_folder_locked
        OfflineErrorCode.DeadLock -> R.string.e_offline_deadlock
        OfflineErrorCode.InsufficientStorage -> R.string.e_offline_insufficient_storage
        OfflineErrorCode.DownloadFailed -> R.string.e_offline_download_failed
        OfflineErrorCode.NoOptionsAvailable -> R.string.e_offline_drm_no_options_available
        OfflineErrorCode.DrmGeneral -> R.string.e_source_drm_general
        OfflineErrorCode.DrmUnsupported -> R.string.e_source_drm_unsupported
    }

private val OfflineWarningCode.offlineWarningResId: Int?
    get() = when (this) {
        OfflineWarningCode.General -> R.string.w_offline_general
        else -> null
    }
