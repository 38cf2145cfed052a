/*
 * Turns a parsed XML Ad element into an InLine or VastWrapper model. parseAd hands the element to
 * parseAdElement, which picks the variant and gathers the fields both variants share through
 * parseAdData. It then descends through creatives, linear parts, media files, companions, tracking
 * and verification helpers, which map one element kind to one model object. Lookups go through
 * private XmlElement extensions at the end of the file: required attributes and children throw
 * IllegalStateException when absent or repeated, while optional ones yield null or an empty list.
 * Numbers and the delivery and adType values are converted as they are read, so a malformed one
 * aborts the whole parse.
 */
package app.ads.vast

import app.vast.Ad
import app.vast.AdParameters
import app.vast.AdSystem2
import app.vast.AdType
import app.vast.Advertiser
import app.vast.ClickThrough
import app.vast.ClickTracking
import app.vast.ClosedCaptionFile
import app.vast.CompanionAd
import app.vast.CompanionAdClickTrough
import app.vast.CustomClick
import app.vast.Delivery
import app.vast.ExecutableResource
import app.vast.Impression
import app.vast.InLine
import app.vast.InlineCreative
import app.vast.InlineLinear
import app.vast.JavaScriptResource
import app.vast.MediaFile
import app.vast.Pricing
import app.vast.StaticResource
import app.vast.Tracking
import app.vast.TrackingEvent
import app.vast.TrackingEventType
import app.vast.UniversalAdId2
import app.vast.VastVerification
import app.vast.VastWrapper
import app.vast.VideoClicks
import app.vast.ViewableImpression
import app.vast.WrapperCreative
import app.vast.WrapperLinear
import app.xml.XmlElement

/**
 * Public entry point; exceptions thrown by the helpers below propagate to the caller, so no partly
 * built Ad is returned.
 */
fun parseAd(ad: XmlElement): Ad {
  return parseAdElement(ad)
}

/**
 * Fields that InLine and VastWrapper share, collected once by parseAdData so that both constructor
 * calls in parseAdElement copy the same values.
 */
private data class CommonAdData(
  val id: String?,
  val conditionalAd: Boolean?,
  val sequence: Int?,
  val adSystem: AdSystem2,
  val errors: List<String>,
  val pricing: Pricing?,
  val impressions: List<Impression>,
  val adType: AdType?,
  val viewableImpression: ViewableImpression?,
  val adVerifications: List<VastVerification>,
  val adParameters: AdParameters?
)

/**
 * Creative-level values shared by inline and wrapper creatives: adId holds the creative's id
 * attribute, and adTitle holds its adId attribute under any of three spellings.
 */
private data class AdIdentifiers(
  val adId: String?,
  val adTitle: String?,
  val adSequence: Int?,
  val universalAdIds: List<UniversalAdId2>,
  val companionAds: List<CompanionAd>
)

/**
 * Converts an HH:MM:SS or HH:MM:SS.mmm string to seconds; for example, 00:01:30.500 gives 0*3600 +
 * 1*60 + 30 + 500/1000.0 = 90.5. The pattern is searched for rather than matched whole, so
 * surrounding text is ignored, and a string with no match throws IllegalStateException.
 */
private fun parseDuration(duration: String): Double {
  val d = TIME_PATTERN.find(duration)

  if (d != null) {
    val (h, m, s, ms) = d.destructured
    // The millisecond group is empty when there is no fraction, so toIntOrNull yields null and 0
    // is used; 00:00:05 gives 5.0.
    val millis = ms.toIntOrNull() ?: 0
    return h.toInt() * 60 * 60 + m.toInt() * 60 + s.toInt() + millis / 1000.0
  } else {
    error("Expected time value in format HH:MM:SS.mmm but got $duration")
  }
}

/**
 * The check is exact and case-sensitive: "true" and "false" map directly, "0" gives false, and any
 * other text, such as "1" or "False", gives true.
 */
private fun parseBoolean(value: String): Boolean {
  return when (value) {
    "true" -> true
    "false" -> false
    else -> value != "0"
  }
}

/**
 * A one-digit hour such as 1:02:03 finds no match and fails, while a short fraction such as
 * 00:00:05.5 leaves the optional group unmatched and yields 5.0.
 */
private val TIME_PATTERN = Regex("""(\d{2}):(\d{2}):(\d\d)(?:\.(\d{3}))?""")

private fun parseAdElement(element: XmlElement): Ad {
  // An InLine child selects the inline variant; otherwise Wrapper is required, and an Ad with
  // neither throws. Two InLine children also give null here, so that Ad takes the Wrapper path.
  val inline = element.getSingleChildOrNull("InLine")
  // The Ad element supplies the attributes, and the chosen InLine or Wrapper element supplies the
  // shared child-based fields.
  val commonData = parseAdData(element, inline ?: element.getRequiredChild("Wrapper"))

  // Inline ads require Creatives and AdTitle; Expires is optional, but when present it must be an
  // integer or toInt throws.
  return if (inline != null) {
    InLine(
      id = commonData.id,
      conditionalAd = commonData.conditionalAd,
      sequence = commonData.sequence,
      adSystem = commonData.adSystem,
      errors = commonData.errors,
      pricing = commonData.pricing,
      impressions = commonData.impressions,
      creatives = inline.getRequiredChild("Creatives").findChildren("Creative").map {
        // Each Creative child becomes an InlineCreative; an empty Creatives element gives an empty
        // list.
        parseCreative(it)
      },
      adTitle = inline.getRequiredChild("AdTitle").content,
      description = inline.getSingleChildOrNull("Description")?.content,
      adType = commonData.adType,
      viewableImpression = commonData.viewableImpression,
      adVerifications = commonData.adVerifications,
      adServingId = inline.getSingleChildOrNull("AdServingId")?.content,
      advertiser = inline.getSingleChildOrNull("Advertiser")?.let {
        parseAdvertiser(it)
      },
      expires = inline.getSingleChildOrNull("Expires")?.content?.toInt(),
      adParameters = commonData.adParameters
    )
  } else {
    // This branch runs only when InLine was null, so this is the same Wrapper child that was
    // passed to parseAdData above.
    val wrapper = element.getRequiredChild("Wrapper")
    VastWrapper(
      id = commonData.id,
      conditionalAd = commonData.conditionalAd,
      sequence = commonData.sequence,
      adSystem = commonData.adSystem,
      errors = commonData.errors,
      pricing = commonData.pricing,
      impressions = commonData.impressions,
      creatives = wrapper.getSingleChildOrNull("Creatives")?.findChildren("Creative")?.map {
        // Unlike the inline case, Creatives is optional here, and its absence gives an empty list.
        parseWrapperCreative(it)
      } ?: emptyList(),
      vastAdTagUri = wrapper.getRequiredChild("VASTAdTagURI").content,
      followAdditionalWrappers = wrapper.findAttribute("followAdditionalWrappers")?.let {
        // When absent, followAdditionalWrappers defaults to true and allowMultipleAds to false,
        // while fallbackOnNoAd stays null.
        parseBoolean(it)
      } ?: true,
      allowMultipleAds = wrapper.findAttribute("allowMultipleAds")?.let {
        parseBoolean(it)
      } ?: false,
      fallbackOnNoAd = wrapper.findAttribute("fallbackOnNoAd")?.let {
        parseBoolean(it)
      },
      adType = commonData.adType,
      viewableImpression = commonData.viewableImpression,
      adVerifications = commonData.adVerifications,
      adParameters = commonData.adParameters
    )
  }
}

/**
 * The parameter named inline is the Ad element, read only for attributes. wrapper is the InLine or
 * Wrapper child, read for the required AdSystem, the repeated Impression and Error children and
 * the optional single children. A missing AdVerifications gives an empty list, not null.
 */
private fun parseAdData(inline: XmlElement, wrapper: XmlElement): CommonAdData {
  return CommonAdData(
    id = inline.findAttribute("id"),
    conditionalAd = inline.findAttribute("conditionalAd")?.let {
      parseBoolean(it)
    },
    sequence = inline.findAttribute("sequence")?.toInt(),
    adType = inline.findAttribute("adType")?.let { parseAdType(it) },
    adSystem = parseAdSystem(wrapper.getRequiredChild("AdSystem")),
    impressions = wrapper.findChildren("Impression").map { parseImpression(it) },
    errors = wrapper.findChildren("Error").map { it.content },
    pricing = wrapper.getSingleChildOrNull("Pricing")?.let {
      parsePricing(it)
    },
    viewableImpression = wrapper.getSingleChildOrNull("ViewableImpression")?.let {
      parseViewable(it)
    },
    adVerifications = wrapper.getSingleChildOrNull("AdVerifications")?.let {
      parseVerifications(it)
    } ?: emptyList(),
    adParameters = wrapper.getSingleChildOrNull("AdParameters")?.let {
      parseAdParameters(it)
    }
  )
}

/**
 * A creative without a Linear child keeps linear null; identifier and companion fields come from
 * parseCommonAdFields.
 */
private fun parseCreative(creative: XmlElement): InlineCreative {
  val commonFields = parseCommonAdFields(creative)
  val linear = creative.getSingleChildOrNull("Linear")?.let { parseLinear(it) }
  return createCreative(commonFields, linear)
}

/**
 * identifiers.adTitle, which holds the creative's adId attribute, becomes adId, and
 * identifiers.adId, the id attribute, becomes id.
 */
private fun createCreative(
  identifiers: AdIdentifiers,
  linear: InlineLinear?
): InlineCreative {
  return InlineCreative(
    id = identifiers.adId,
    adId = identifiers.adTitle,
    sequence = identifiers.adSequence,
    universalAdId = identifiers.universalAdIds,
    companionAds = identifiers.companionAds,
    linear = linear
  )
}

/**
 * Wrapper creatives use parseLinearDetails, so only tracking events and video clicks are read;
 * Duration, MediaFiles and skipoffset are not required.
 */
private fun parseWrapperCreative(creative: XmlElement): WrapperCreative {
  val commonFields = parseCommonAdFields(creative)
  val linear = creative.getSingleChildOrNull("Linear")?.let { parseLinearDetails(it) }
  return createWrapperCreative(commonFields, linear)
}

/**
 * Uses the same identifier mapping as createCreative.
 */
private fun createWrapperCreative(
  identifiers: AdIdentifiers,
  linear: WrapperLinear?
): WrapperCreative {
  return WrapperCreative(
    id = identifiers.adId,
    adId = identifiers.adTitle,
    sequence = identifiers.adSequence,
    universalAdId = identifiers.universalAdIds,
    companionAds = identifiers.companionAds,
    linear = linear
  )
}

/**
 * Builds on parseLinearDetails, adding the required Duration and MediaFiles children;
 * ClosedCaptionFiles is looked for inside MediaFiles, not directly under Linear.
 */
private fun parseLinear(linear: XmlElement): InlineLinear {
  val details = parseLinearDetails(linear)
  return InlineLinear(
    duration = parseDuration(linear.getRequiredChild("Duration").content),
    mediaFiles = linear.getRequiredChild("MediaFiles").findChildren("MediaFile").map {
      parseMediaFile(it)
    },
    closedCaptionFiles = linear.getRequiredChild("MediaFiles")
      .getSingleChildOrNull("ClosedCaptionFiles")
      ?.findChildren("ClosedCaptionFile")
      ?.map { parseClosedCaptionFile(it) } ?: emptyList(),
    skipoffset = linear.findAttribute("skipoffset")?.let {
      // A percentage is taken of the ad's Duration: with skipoffset 25% and Duration 00:00:20, the
      // result is 25 / 100 * 20 = 5.0 seconds. A non-numeric percentage throws
      // NumberFormatException.
      if (it.trim().endsWith("%")) {
        it.trim().removeSuffix("%").toDouble() / 100 *
          parseDuration(linear.getRequiredChild("Duration").content)
      } else {
        // Otherwise the offset must be a time string, parsed into seconds the same way as
        // Duration.
        parseDuration(it)
      }
    },
    trackingEvents = details.trackingEvents,
    videoClicks = details.videoClicks
  )
}

/**
 * Tracking children with unknown event names are dropped by mapNotNull; a missing TrackingEvents
 * gives an empty list and a missing VideoClicks gives null.
 */
private fun parseLinearDetails(linear: XmlElement): WrapperLinear {
  return WrapperLinear(
    trackingEvents = linear.getSingleChildOrNull("TrackingEvents")
      ?.findChildren("Tracking")
      ?.mapNotNull { parseTrackingEvent(it) } ?: emptyList(),
    videoClicks = linear.getSingleChildOrNull("VideoClicks")?.let { parseVideoClicks(it) }
  )
}

/**
 * The adId attribute is tried as adId, AdID and adID in that order, and the first one present
 * wins. sequence must be an integer when present, and companions are read from a CompanionAds
 * child.
 */
private fun parseCommonAdFields(creative: XmlElement): AdIdentifiers {
  return AdIdentifiers(
    adId = creative.findAttribute("id"),
    adTitle = creative.findAttribute("adId")
      ?: creative.findAttribute("AdID")
      ?: creative.findAttribute("adID"),
    adSequence = creative.findAttribute("sequence")?.toInt(),
    universalAdIds = creative.findChildren("UniversalAdId").map { parseUniversalAdId(it) },
    companionAds = creative.getSingleChildOrNull("CompanionAds")
      ?.findChildren("Companion")
      ?.map { parseCompanionAd(it) } ?: emptyList()
  )
}

/**
 * delivery, type, width and height are required attributes, and the element text is the media URL.
 * Width, height and the bitrates must be integers, so 640.5 throws, while fileSize is read as a
 * Long.
 */
private fun parseMediaFile(mediaFile: XmlElement): MediaFile {
  return MediaFile(
    url = mediaFile.content,
    delivery = parseDeliveryType(mediaFile.requireAttribute("delivery")),
    type = mediaFile.requireAttribute("type"),
    width = mediaFile.requireAttribute("width").toInt(),
    height = mediaFile.requireAttribute("height").toInt(),
    codec = mediaFile.findAttribute("codec"),
    bitrate = mediaFile.findAttribute("bitrate")?.toInt(),
    minBitrate = mediaFile.findAttribute("minBitrate")?.toInt(),
    maxBitrate = mediaFile.findAttribute("maxBitrate")?.toInt(),
    scalable = mediaFile.findAttribute("scalable")?.let { parseBoolean(it) },
    maintainAspectRatio = mediaFile.findAttribute("maintainAspectRatio")?.let {
      parseBoolean(it)
    },
    mediaType = mediaFile.findAttribute("mediaType"),
    apiFramework = mediaFile.findAttribute("apiFramework"),
    fileSize = mediaFile.findAttribute("fileSize")?.toLong()
  )
}

/**
 * The event attribute is required, but a name that matches no TrackingEventType value returns null
 * so that callers can skip it; offset is kept as raw text.
 */
private fun parseTrackingEvent(element: XmlElement): TrackingEvent? {
  val eventName = element.requireAttribute("event")
  return TrackingEventType.entries
    .find { it.value == eventName }?.let { eventType ->
      TrackingEvent(
        event = eventType,
        url = element.content,
        offset = element.findAttribute("offset")
      )
    }
}

/**
 * An idValue attribute takes precedence; without it, the element text is used.
 */
private fun parseUniversalAdId(element: XmlElement): UniversalAdId2 {
  return UniversalAdId2(
    idRegistry = element.requireAttribute("idRegistry"),
    idValue = element.findAttribute("idValue") ?: element.content
  )
}

private fun parseCompanionClickThrough(element: XmlElement): CompanionAdClickTrough {
  return CompanionAdClickTrough(
    url = element.content,
    id = element.findAttribute("id")
  )
}

/**
 * vendor is required on each Verification; every VerificationParameters child is kept as text, so
 * several are allowed.
 */
private fun parseVerifications(element: XmlElement): List<VastVerification> {
  return element.findChildren("Verification").map { verification ->
    VastVerification(
      vendor = verification.requireAttribute("vendor"),
      javaScriptResources = parseJavaScriptResources(verification),
      executableResources = parseExecutableResources(verification),
      trackingEvents = parseVerificationEvents(verification),
      verificationParameters = verification.findChildren("VerificationParameters")
        .map { it.content }
    )
  }
}

/**
 * browserOptional uses String.toBoolean, which is true only for a case-insensitive "true"; unlike
 * parseBoolean, "1" gives false here.
 */
private fun parseJavaScriptResources(element: XmlElement): List<JavaScriptResource> {
  return element.findChildren("JavaScriptResource").map { resource ->
    JavaScriptResource(
      apiFramework = resource.requireAttribute("apiFramework"),
      browserOptional = resource.findAttribute("browserOptional")?.toBoolean(),
      uri = resource.content
    )
  }
}

private fun parseExecutableResources(element: XmlElement): List<ExecutableResource> {
  return element.findChildren("ExecutableResource").map { resource ->
    ExecutableResource(
      apiFramework = resource.requireAttribute("apiFramework"),
      type = resource.requireAttribute("type"),
      reference = resource.content
    )
  }
}

/**
 * Unlike parseTrackingEvent, the event name is stored as text, so unknown events are kept rather
 * than dropped.
 */
private fun parseVerificationEvents(element: XmlElement): List<Tracking> {
  return element.getSingleChildOrNull("TrackingEvents")
    ?.findChildren("Tracking")
    ?.map { tracking ->
      Tracking(
        event = tracking.requireAttribute("event"),
        uri = tracking.content
      )
    } ?: emptyList()
}

private fun parseClickThrough(element: XmlElement): ClickThrough {
  return ClickThrough(
    id = element.findAttribute("id"),
    url = element.content
  )
}

private fun parseClickTracking(element: XmlElement): ClickTracking {
  return ClickTracking(
    id = element.findAttribute("id"),
    url = element.content
  )
}

private fun parseCustomClick(element: XmlElement): CustomClick {
  return CustomClick(
    id = element.findAttribute("id"),
    url = element.content
  )
}

/**
 * Only the URL text is required; type and language stay null when absent.
 */
private fun parseClosedCaptionFile(element: XmlElement): ClosedCaptionFile {
  return ClosedCaptionFile(
    url = element.content,
    type = element.findAttribute("type"),
    language = element.findAttribute("language")
  )
}

/**
 * width and height are required integers; the other sizes, including pxratio, are optional but
 * must be integers when present. The adSlotID attribute feeds adSlotId.
 */
private fun parseCompanionAd(element: XmlElement): CompanionAd {
  return CompanionAd(
    trackingEvents = element.getSingleChildOrNull("TrackingEvents")
      ?.findChildren("Tracking")
      ?.mapNotNull { parseTrackingEvent(it) } ?: emptyList(),
    staticResources = element.findChildren("StaticResource").map { resource ->
      parseStaticResource(resource)
    },
    companionClickThrough = element.getSingleChildOrNull("CompanionClickThrough")?.let {
      parseCompanionClickThrough(it)
    },
    width = element.requireAttribute("width").toInt(),
    height = element.requireAttribute("height").toInt(),
    id = element.findAttribute("id"),
    assetHeight = element.findAttribute("assetHeight")?.toInt(),
    assetWidth = element.findAttribute("assetWidth")?.toInt(),
    expandedWidth = element.findAttribute("expandedWidth")?.toInt(),
    expandedHeight = element.findAttribute("expandedHeight")?.toInt(),
    apiFramework = element.findAttribute("apiFramework"),
    adSlotId = element.findAttribute("adSlotID"),
    pxratio = element.findAttribute("pxratio")?.toInt()
  )
}

private fun parseStaticResource(element: XmlElement): StaticResource {
  return StaticResource(
    creativeType = element.requireAttribute("creativeType"),
    url = element.content
  )
}

/**
 * Compares the text exactly with each Delivery value; when nothing matches, the error lists every
 * accepted value.
 */
private fun parseDeliveryType(value: String): Delivery {
  return Delivery.entries.firstOrNull { it.value == value }
    ?: error(
      "Unknown deliveryType `$value`. " +
        "Expected one of: `${Delivery.entries.joinToString { it.value }}`."
    )
}

/**
 * Uses the same lookup as parseDeliveryType, against AdType values, for the Ad element's adType
 * attribute.
 */
private fun parseAdType(value: String): AdType {
  return AdType.entries.firstOrNull { it.value == value }
    ?: error(
      "Unknown adType `$value`. " +
        "Expected one of: `${AdType.entries.joinToString { it.value }}`."
    )
}

private fun parseAdvertiser(element: XmlElement): Advertiser = Advertiser(
  id = element.findAttribute("id"),
  name = element.content
)

/**
 * Keeps the text of every Viewable, NotViewable and ViewUndetermined child, in document order.
 */
private fun parseViewable(element: XmlElement): ViewableImpression {
  return ViewableImpression(
    id = element.findAttribute("id"),
    viewables = element.findChildren("Viewable").map { it.content },
    notViewables = element.findChildren("NotViewable").map { it.content },
    viewUndetermineds = element.findChildren("ViewUndetermined").map { it.content }
  )
}

/**
 * model and currency are required; the price stays as element text with no numeric conversion.
 */
private fun parsePricing(element: XmlElement): Pricing {
  return Pricing(
    model = element.requireAttribute("model"),
    currency = element.requireAttribute("currency"),
    value = element.content
  )
}

private fun parseImpression(element: XmlElement): Impression {
  return Impression(
    id = element.findAttribute("id"),
    url = element.content
  )
}

private fun parseVideoClicks(element: XmlElement): VideoClicks {
  return VideoClicks(
    clickThrough = element.getSingleChildOrNull("ClickThrough")?.let {
      parseClickThrough(it)
    },
    clickTrackings = element.findChildren("ClickTracking").map { parseClickTracking(it) },
    customClicks = element.findChildren("CustomClick").map { parseCustomClick(it) }
  )
}

/**
 * xmlEncoded uses String.toBoolean, so only a case-insensitive "true" gives true.
 */
private fun parseAdParameters(element: XmlElement): AdParameters {
  return AdParameters(
    xmlEncoded = element.findAttribute("xmlEncoded")?.toBoolean(),
    metadata = element.content
  )
}

/**
 * version is optional, and the element text is the system name.
 */
private fun parseAdSystem(element: XmlElement) = AdSystem2(
  version = element.findAttribute("version"),
  name = element.content
)

/**
 * Require the XML element has a single attribute with the given name.
 *
 * @return The value of the attribute
 * @throws IllegalStateException if the attribute is absent or occurs more than once
 */
private fun XmlElement.requireAttribute(name: String): String {
  // Counts every attribute with this name, so a duplicated attribute fails here even though
  // findAttribute would accept it.
  return attributes.filter { attribute -> attribute.name == name }.run {
    if (size != 1) {
      error("Expected single attribute \"$name\" but found ${attributes.map { it.name }} on ${this@requireAttribute}.")
    } else {
      single().value
    }
  }
}

/**
 * Return the value of the first attribute with the given name if present.
 *
 * @return The value of the attribute or null if absent.
 */
private fun XmlElement.findAttribute(name: String): String? {
  // Duplicates after the first are ignored, and an absent attribute gives null, which lets callers
  // apply defaults with ?: or skip conversion with ?.let.
  return attributes.firstOrNull { attribute -> attribute.name == name }?.value
}

/**
 * Require a single child element with the given name.
 *
 * @return The single child element
 * @throws IllegalStateException if the child is absent or occurs more than once
 */
private fun XmlElement.getRequiredChild(name: String): XmlElement {
  // single throws for zero or several matches, and runCatching turns either case into an
  // IllegalStateException that reports the count.
  return findChildren(name).runCatching { single() }.getOrElse {
    error("Expected single child \"$name\" but found ${findChildren(name).size} on $this")
  }
}

/**
 * Return the list of child elements with the given name.
 */
private fun XmlElement.findChildren(name: String): List<XmlElement> {
  // Matches only direct children by exact name, keeping document order.
  return children.filter { element -> element.name == name }
}

/**
 * Return the child element with the given name, or null if there is none or more than one.
 */
private fun XmlElement.getSingleChildOrNull(name: String): XmlElement? {
  // Callers cannot tell a missing child from a repeated one, since both give null.
  return findChildren(name).runCatching { singleOrNull() }.getOrElse {
    error("Expected single or none child \"$name\" but found ${findChildren(name).size} on $this")
  }
}

/**
 * Public wrappers around the private extensions: getAttribute throws when the attribute is absent
 * or repeated, and getChildren returns an empty list when nothing matches.
 */
public fun getAttribute(element: XmlElement, name: String) = element.requireAttribute(name)

public fun getChildren(element: XmlElement, name: String) = element.findChildren(name)
