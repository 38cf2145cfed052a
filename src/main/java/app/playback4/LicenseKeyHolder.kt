package app.playback4

/** Holds the player's licence key, as the app gave it. */
class LicenseKeyHolder(val licenseKey: String)
