package app.playback3

import com.bitmovin.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import com.bitmovin.player.api.PlayerConfig
import java.io.IOException

/**
 * A [DefaultLoadErrorHandlingPolicy] that decides fallback eligibility from the HTTP status codes
 * configured in the tweaks config, and uses the default decision when none are configured.
 */
class FallbackStatusLoadErrorPolicy(playerConfig: PlayerConfig) : DefaultLoadErrorHandlingPolicy() {
    /**
     * Read once at construction, so later changes to the tweaks config do not affect this policy
     * instance.
     */
    private val fallbackStatusCodes = playerConfig.tweaksConfig.httpStatusCodesToTryFallback

    override fun isEligibleForFallback(exception: IOException): Boolean {
        // A null list means no status codes were configured, so the inherited default decision
        // applies unchanged.
        val fallbackStatusCodes = this.fallbackStatusCodes ?: return super.isEligibleForFallback(exception)

        return HttpErrorUtils.isRetriableError(exception, fallbackStatusCodes)
    }
}
