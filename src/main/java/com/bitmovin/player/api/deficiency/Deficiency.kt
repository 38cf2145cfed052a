/*
 * Defines the numeric codes for errors and warnings, grouped by where they come from: player codes
 * start at 1000, source codes at 2000 and offline codes at 3000. Each enum keeps its number in
 * value through DeficiencyCode. ErrorEvent pairs an error code with a message and untyped data.
 */
package com.bitmovin.player.api.deficiency

interface DeficiencyCode { val value: Int }
interface ErrorCode : DeficiencyCode
interface WarningCode : DeficiencyCode

interface ErrorEvent {
    val code: ErrorCode
    val message: String
    /**
     * The data is untyped and nullable, so callers must check its type before using it.
     */
    val data: Any?
}

/**
 * Error and warning enums reuse the same numbers. For example, PlayerErrorCode.General and
 * PlayerWarningCode.General are both 1000, so a value alone does not tell them apart; compare the
 * enum constants instead.
 */
enum class PlayerErrorCode(override val value: Int) : ErrorCode {
    General(1000), LicenseKeyNotFound(1001), LicenseAuthenticationFailed(1002), DecoderGeneral(1003),
    DecoderInitialization(1004), DecodingFailed(1005), DecodingUnsupported(1006),
    DecodingExceedsCapabilities(1007), Timeout(1008)
}

enum class SourceErrorCode(override val value: Int) : ErrorCode {
    General(2000), DrmGeneral(2001), DrmUnsupported(2002), DrmRequestFailed(2003), DrmKeyExpired(2004),
    Io(2005), ClearTextConnection(2006), ConnectionFailed(2007), ConnectionTimeout(2008), HttpStatusCode(2009)
}

enum class OfflineErrorCode(override val value: Int) : ErrorCode {
    General(3000), FileAccessDenied(3001), FolderLocked(3002), DeadLock(3003), InsufficientStorage(3004),
    DownloadFailed(3005), NoOptionsAvailable(3006), DrmGeneral(3007), DrmUnsupported(3008)
}

enum class PlayerWarningCode(override val value: Int) : WarningCode {
    General(1000), IncorrectApiUsage(1001), FeatureContextuallyUnsupported(1002), AdvertisingGeneral(1003),
    AdDiscarded(1004), AdBreakFetchingFailed(1005), CastSourceMappingFailed(1006), RemotePlaybackFailed(1007),
    PlaylistManipulationFailed(1008), DecoderInitializationRetry(1009), DecoderInitializationFallback(1010),
    TargetLatencyTooLowForCurrentNetworkQuality(1011)
}

enum class SourceWarningCode(override val value: Int) : WarningCode {
    General(2000), IncorrectApiUsage(2001), FeatureContextuallyUnsupported(2002), MediaFiltered(2003),
    MetadataParsingFailed(2004), UnsupportedCodecOrFormat(2005), SubtitleLoadingFailed(2006),
    SubtitleParsingFailed(2007), ThumbnailLoadingFailed(2008), ThumbnailParsingFailed(2009),
    DrmSecurityLevelEnforcementFailed(2010)
}

enum class OfflineWarningCode(override val value: Int) : WarningCode {
    General(3000), DrmGeneral(3001), DrmLicenseReleaseFailed(3002)
}
