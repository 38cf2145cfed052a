/*
 * Lists the VAST error codes a player can report, each with its numeric code and a fixed
 * description. The constants are grouped by hundreds: 1xx for parsing and schema, 2xx for
 * trafficking, 3xx for wrappers, 4xx for linear ads, 5xx for non-linear ads and 6xx for
 * companions. The 9xx group holds undefined, VPAID and interactive creative errors. The code
 * values are not contiguous, so a caller must use getCode rather than the ordinal.
 */
package vast;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LinearErrorType {
    /**
     * Response-level failures: the document could not be parsed, failed schema validation or
     * declared an unsupported version.
     */
    XmlParsingError(100, "XML parsing error."),
    VastSchemaValidationError(101, "VAST schema validation error."),
    UnsupportedVastVersionError(102, "VAST version of response not supported."),

    /**
     * Trafficking errors mean the delivered ad does not match what the player expected, such as
     * its type, linearity, duration or size.
     */
    TraffickingErrorUnexpectedAdType(200, "Trafficking error. Media player received an Ad type that it was not expecting and/or cannot play."),
    TraffickingErrorInvalidLinearity(201, "Media player expecting different linearity."),
    TraffickingErrorInvalidDuration(202, "Media player expecting different duration."),
    TraffickingErrorInvalidSize(203, "Media player expecting different size."),
    TraffickingErrorMissingAdCategory(204, "Ad category was required but not provided."),
    TraffickingErrorBlockedAdCategories(205, "Inline Category violates Wrapper BlockedAdCategories."),
    TraffickingErrorAdBreakShortened(206, "Ad Break shortened. Ad was not served."),

    /**
     * Wrapper errors arise while following a chain of Wrapper responses toward an InLine ad.
     */
    GeneralWrapperError(300, "General Wrapper error."),
    WrapperErrorTimeout(301, "Timeout of VAST URI provided in Wrapper element, or of VAST URI provided in a subsequent Wrapper element. (URI was either unavailable or reached a timeout as defined by the media player.)"),
    WrapperErrorTooManyWrappers(302, "Wrapper limit reached, as defined by the media player. Too many Wrapper responses have been received with no InLine response."),
    WrapperErrorNoVastResponse(303, "No VAST response after one or more Wrappers."),
    WrapperErrorFailedToDisplayAd(304, "InLine response returned ad unit that failed to result in ad display within defined time limit."),

    /**
     * Linear ad errors; the group jumps from 403 to 405, so no constant carries 404.
     */
    GeneralLinearError(400, "General Linear error. Media player is unable to display the Linear Ad."),
    FileNotFoundLinearError(401, "File not found. Unable to find Linear/MediaFile from URI."),
    TimeoutLinearError(402, "Timeout of MediaFile URI."),
    UnsupportedMediaFileLinearError(403, "Couldn\u2019t find MediaFile that is supported by this media player, based on the attributes of the MediaFile element."),
    ProblemDisplayingMediaFileLinearError(405, "Problem displaying MediaFile. Media player found a MediaFile with supported type but couldn\u2019t display it. MediaFile may include: unsupported codecs, different MIME type than MediaFile@type, unsupported delivery method, etc."),
    MissingMezzanineLinearError(406, "Mezzanine was required but not provided. Ad not served."),
    MezzanineBeingDownloadedLinearError(407, "Mezzanine is in the process of being downloaded for the first time. Download may take several hours. Ad will not be served until mezzanine is downloaded and transcoded."),
    ConditionalAdRejectedLinearError(408, "Conditional ad rejected. (deprecated along with conditionalAd)"),
    InteractiveUnitNotExecutedLinearError(409, "Interactive unit in the InteractiveCreativeFile node was not executed."),
    VerificationUnitNotExecutedLinearError(410, "Verification unit in the Verification node was not executed."),
    InvalidMezzanineLinearError(411, "Mezzanine was provided as required, but file did not meet required specification. Ad not served."),

    /**
     * Errors for non-linear ads and their resources.
     */
    GeneralNonLinearAdsError(500, "General NonLinearAds error."),
    InvalidNonLinearAdSizeError(501, "Unable to display NonLinearAd because creative dimensions do not align with creative display area (i.e. creative dimension too large)."),
    NonLinearAdResourceNotFoundError(502, "Unable to fetch NonLinearAds/NonLinear resource."),
    NonLinearResourceNotFound(503, "Couldn't find NonLinear resource with supported type."),

    /**
     * Companion ad errors, raised about the companion creative rather than the main ad.
     */
    GeneralCompanionAdsError(600, "General CompanionAds error."),
    CompanionAdsDimensionError(601, "Unable to display Companion because creative dimensions do not fit within Companion display area (i.e., no available space)."),
    UnableToDisplayRequiredCompanion(602, "Unable to display required Companion."),
    UnableToFetchCompanionResource(603, "Unable to fetch CompanionAds/Companion resource."),
    CompanionResourceNotFound(604, "Couldn't find Companion resource with supported type."),

    /**
     * Catch-all codes for failures outside the groups above.
     */
    UndefinedError(900, "Undefined Error."),
    GeneralVpaidError(901, "General VPAID error."),
    InteractiveCreativeFileError(902, "General InteractiveCreativeFile error code.");

    /**
     * Holds the constants in declaration order, as values() returns them.
     */
    private static final EnumEntries<LinearErrorType> LOOKUP = EnumEntriesKt.enumEntries(values());
    private final int code;
    private final String message;

    /**
     * Each constant passes a distinct code, so a code identifies at most one constant.
     */
    LinearErrorType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Returns the description given with the constant, unchanged.
     */
    public final String getMessage() {
        return message;
    }
}
