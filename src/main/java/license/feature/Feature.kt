package license.feature

/**
 * Generic base for license-gated features.
 * `TConfigContainer` is the type the feature config is created from.
 */
abstract class Feature<TConfigContainer, TConfig : FeatureConfig> {

    private var config: TConfig? = null
    private var enabled: Boolean = true

    /** Creates the feature config from the given container. */
    abstract fun createConfig(playerConfig: TConfigContainer): TConfig

    /** Optional lifecycle hook—no-op default. */
    open fun onStart() { }

    open fun onConfigured(isLicensed: Boolean, config: TConfig?) { }

    /** Receives the license key—no-op default. */
    open fun setLicenseKey(licenseKey: String) { }

    fun isEnabled(): Boolean = enabled

    /**
     * Sets the flag before calling onDisabled, so the hook already sees isEnabled() false.
     */
    fun disable() {
        enabled = false
        onDisabled()
    }

    open fun onDisabled() { }

    /**
     * A null container keeps the previously created config, so onConfigured and the caller get the
     * last known config or null if none was ever created.
     */
    fun configure(isLicensed: Boolean, playerConfig: TConfigContainer?): TConfig? {
        if (playerConfig != null) {
            config = createConfig(playerConfig)
        }
        onConfigured(isLicensed, config)
        return config
    }
}
