/*
 * Converts any source warning code to the offline General warning, whatever its value.
 */
package app.errors

import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode

internal fun SourceWarningCode.toOfflineWarningCode(): OfflineWarningCode {
    return OfflineWarningCode.General
}
