package ssai

/**
 * SSAI ad states.
 */
internal enum class AdState {
    /**
     * Only AD_RUNNING causes samples to be tagged; the other states leave them unchanged.
     */
    AD_BREAK_STARTED,

    AD_RUNNING,

    NOT_ACTIVE,
}
