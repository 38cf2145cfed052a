/*
 * Defines the events an offline content manager emits: errors with an OfflineErrorCode and
 * optional data, plus info and warning messages.
 */
package com.bitmovin.player.api.event

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode

/** Events of the offline content manager. */
sealed class OfflineEvent : Event() {
    /**
     * Only Error implements ErrorEvent, so generic error handling sees it and never Warning.
     */
    data class Error(override val code: OfflineErrorCode, override val message: String, override val data: Any? = null) : OfflineEvent(), ErrorEvent
    data class Info(val message: String) : OfflineEvent()
    data class Warning(val code: OfflineWarningCode, val message: String) : OfflineEvent()
}
