/*
 * Resolves a deficiency code to its localized message through the error or warning mapping, or
 * returns an empty string when the code has no resource.
 */
package app.errors

import android.content.Context
import com.bitmovin.player.api.deficiency.DeficiencyCode
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.WarningCode

/**
 * Resolves deficiency messages and applies replacement values when needed.
 */
internal object DeficiencyMessageResolver {
    fun resolveMessage(context: Context, deficiencyCode: DeficiencyCode, vararg replacements: String): String {
        val resId = when (deficiencyCode) {
            is ErrorCode -> deficiencyCode.errorResId
            is WarningCode -> deficiencyCode.warningResId
            else -> null
        }
        // Callers always receive a non-null String, possibly empty, never null.
        return resId?.let { formatMessage(context, it, replacements.toList()) } ?: ""
    }
}
