package com.bitmovin.player.api.network

/** What a network request is for. */
enum class HttpRequestType {
    ManifestDash, ManifestHlsMaster, ManifestHlsVariant, ManifestSmooth, MediaProgressive, MediaVideo, MediaAudio,
    MediaSubtitles, KeyHlsAes, DrmLicenseWidevine, Unknown
}

class NetworkConfig {
    override fun equals(other: Any?) = other is NetworkConfig
    override fun hashCode() = 0
}
