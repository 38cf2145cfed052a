// Stands in for media3's DashManifestParser: walks the MPD through the same overridable steps; a body that
// is no MPD is a ParserException (a malformed manifest).
package com.bitmovin.media3.exoplayer.dash.manifest;

import android.net.Uri;
import android.util.Pair;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.DrmInitData;
import com.bitmovin.media3.common.DrmInitData.SchemeData;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.MimeTypes;
import com.bitmovin.media3.common.ParserException;
import com.bitmovin.media3.common.util.Util;
import com.bitmovin.media3.common.util.XmlPullParserUtil;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase.SegmentList;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase.SegmentTemplate;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase.SegmentTimelineElement;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase.SingleSegmentBase;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Builds a DashManifest by walking down from MPD to Period to AdaptationSet to Representation,
 * where each level gathers its BaseURL, segment-base and descriptor children and passes the
 * resolved base URLs and segment base down to the next level. maybeSkipTag skips any subtree it
 * does not recognise. Each period's default start is the previous period's start plus its
 * duration. Unlike media3, this stub always passes null for program information and service
 * description.
 */
public class DashManifestParser implements ParsingLoadable.Parser<DashManifest> {

    @Override
    public DashManifest parse(Uri uri, InputStream inputStream) {
        try {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(inputStream, null);
            if (xpp.next() != XmlPullParser.START_TAG || !"MPD".equals(xpp.getName())) {
                throw ParserException.createForMalformedManifest("inputStream does not contain a valid media presentation description", null);
            }
            return parseMediaPresentationDescription(xpp, uri);
        } catch (XmlPullParserException e) {
            throw DashManifestParser.<RuntimeException>sneaky(ParserException.createForMalformedManifest(null, e));
        } catch (IOException e) {
            throw DashManifestParser.<RuntimeException>sneaky(e);
        }
    }

    protected DashManifest parseMediaPresentationDescription(XmlPullParser xpp, Uri documentBaseUri) throws XmlPullParserException, IOException {
        long availabilityStartTime = parseDateTime(xpp, "availabilityStartTime", C.TIME_UNSET);
        long durationMs = parseDuration(xpp, "mediaPresentationDuration", C.TIME_UNSET);
        long minBufferTimeMs = parseDuration(xpp, "minBufferTime", C.TIME_UNSET);
        boolean dynamic = "dynamic".equals(xpp.getAttributeValue(null, "type"));
        long minUpdateTimeMs = dynamic ? parseDuration(xpp, "minimumUpdatePeriod", C.TIME_UNSET) : C.TIME_UNSET;
        long timeShiftBufferDepthMs = dynamic ? parseDuration(xpp, "timeShiftBufferDepth", C.TIME_UNSET) : C.TIME_UNSET;
        long suggestedPresentationDelayMs = dynamic ? parseDuration(xpp, "suggestedPresentationDelay", C.TIME_UNSET) : C.TIME_UNSET;
        long publishTimeMs = parseDateTime(xpp, "publishTime", C.TIME_UNSET);
        Uri location = null;
        UtcTimingElement utcTiming = null;
        List<BaseUrl> parentBaseUrls = Collections.singletonList(new BaseUrl(documentBaseUri.toString(), null));
        List<BaseUrl> baseUrls = new ArrayList<>();
        List<Period> periods = new ArrayList<>();
        long nextPeriodStartMs = dynamic ? C.TIME_UNSET : 0;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                baseUrls.addAll(parseBaseUrl(xpp, parentBaseUrls, false));
            } else if (XmlPullParserUtil.isStartTag(xpp, "Location")) {
                location = Uri.parse(xpp.nextText());
            } else if (XmlPullParserUtil.isStartTag(xpp, "UTCTiming")) {
                utcTiming = new UtcTimingElement(xpp.getAttributeValue(null, "schemeIdUri"), xpp.getAttributeValue(null, "value"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "Period")) {
                Pair<Period, Long> periodWithDurationMs = parsePeriod(xpp, !baseUrls.isEmpty() ? baseUrls : parentBaseUrls,
                        nextPeriodStartMs, C.TIME_UNSET, availabilityStartTime, timeShiftBufferDepthMs, false);
                Period period = periodWithDurationMs.first;
                periods.add(period);
                long periodDurationMs = periodWithDurationMs.second;
                nextPeriodStartMs = period.startMs == C.TIME_UNSET || periodDurationMs == C.TIME_UNSET ? C.TIME_UNSET : period.startMs + periodDurationMs;
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "MPD"));
        return new DashManifest(availabilityStartTime, durationMs, minBufferTimeMs, dynamic, minUpdateTimeMs, timeShiftBufferDepthMs,
                suggestedPresentationDelayMs, publishTimeMs, null, utcTiming, null, location, periods);
    }

    protected Pair<Period, Long> parsePeriod(XmlPullParser xpp, List<BaseUrl> parentBaseUrls, long defaultStartMs,
            long baseUrlAvailabilityTimeOffsetUs, long availabilityStartTimeMs, long timeShiftBufferDepthMs, boolean dvbProfileDeclared)
            throws XmlPullParserException, IOException {
        String id = xpp.getAttributeValue(null, "id");
        long startMs = parseDuration(xpp, "start", defaultStartMs);
        long periodStartUnixTimeMs = availabilityStartTimeMs != C.TIME_UNSET && startMs != C.TIME_UNSET ? availabilityStartTimeMs + startMs : C.TIME_UNSET;
        long durationMs = parseDuration(xpp, "duration", C.TIME_UNSET);
        SegmentBase segmentBase = null;
        List<AdaptationSet> adaptationSets = new ArrayList<>();
        List<BaseUrl> baseUrls = new ArrayList<>();
        List<EventStream> eventStreams = new ArrayList<>();
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                baseUrls.addAll(parseBaseUrl(xpp, parentBaseUrls, dvbProfileDeclared));
            } else if (XmlPullParserUtil.isStartTag(xpp, "EventStream")) {
                eventStreams.add(parseEventStream(xpp));
            } else if (XmlPullParserUtil.isStartTag(xpp, "AdaptationSet")) {
                adaptationSets.add(parseAdaptationSet(xpp, !baseUrls.isEmpty() ? baseUrls : parentBaseUrls, segmentBase, durationMs,
                        baseUrlAvailabilityTimeOffsetUs, C.TIME_UNSET, periodStartUnixTimeMs, timeShiftBufferDepthMs, dvbProfileDeclared));
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentBase")) {
                segmentBase = parseSegmentBase(xpp, null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentList")) {
                segmentBase = parseSegmentList(xpp, null, periodStartUnixTimeMs, durationMs, baseUrlAvailabilityTimeOffsetUs, C.TIME_UNSET,
                        timeShiftBufferDepthMs);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTemplate")) {
                segmentBase = parseSegmentTemplate(xpp, null, Collections.emptyList(), periodStartUnixTimeMs, durationMs,
                        baseUrlAvailabilityTimeOffsetUs, C.TIME_UNSET, timeShiftBufferDepthMs);
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "Period"));
        return Pair.create(new Period(id, startMs, adaptationSets, eventStreams), durationMs);
    }

    protected EventStream parseEventStream(XmlPullParser xpp) throws XmlPullParserException, IOException {
        String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
        String value = xpp.getAttributeValue(null, "value");
        long timescale = parseLong(xpp, "timescale", 1);
        long presentationTimeOffset = parseLong(xpp, "presentationTimeOffset", 0);
        List<Long> times = new ArrayList<>();
        List<com.bitmovin.media3.extractor.metadata.emsg.EventMessage> events = new ArrayList<>();
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "Event")) {
                long id = parseLong(xpp, "id", 0);
                long duration = parseLong(xpp, "duration", C.TIME_UNSET);
                long presentationTime = parseLong(xpp, "presentationTime", 0);
                // The event duration and presentation time are scaled here by plain multiplication
                // and division, whereas media3 scales them with Util.scaleLargeTimestamp.
                long durationMs = duration == C.TIME_UNSET ? C.TIME_UNSET : duration * 1000 / timescale;
                String messageData = xpp.getAttributeValue(null, "messageData");
                if (messageData == null) {
                    // nextText throws XmlPullParserException when the Event element contains child
                    // elements. media3 instead serializes the element's inner XML as the message
                    // data when there is no messageData attribute.
                    messageData = xpp.nextText();
                }
                times.add((presentationTime - presentationTimeOffset) * 1_000_000 / timescale);
                events.add(new com.bitmovin.media3.extractor.metadata.emsg.EventMessage(schemeIdUri, value, durationMs, id,
                        messageData.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "EventStream"));
        long[] presentationTimesUs = new long[times.size()];
        for (int i = 0; i < presentationTimesUs.length; i++) {
            presentationTimesUs[i] = times.get(i);
        }
        return new EventStream(presentationTimesUs,
                events.toArray(new com.bitmovin.media3.extractor.metadata.emsg.EventMessage[0]));
    }

    protected AdaptationSet parseAdaptationSet(XmlPullParser xpp, List<BaseUrl> parentBaseUrls, SegmentBase segmentBase, long periodDurationMs,
            long baseUrlAvailabilityTimeOffsetUs, long segmentBaseAvailabilityTimeOffsetUs, long periodStartUnixTimeMs,
            long timeShiftBufferDepthMs, boolean dvbProfileDeclared) throws XmlPullParserException, IOException {
        long id = parseLong(xpp, "id", -1);
        String contentType = xpp.getAttributeValue(null, "contentType");
        String mimeType = xpp.getAttributeValue(null, "mimeType");
        String codecs = xpp.getAttributeValue(null, "codecs");
        int width = parseInt(xpp, "width", -1);
        int height = parseInt(xpp, "height", -1);
        // frameRate stays at -1, and -1 is passed as the audio channel count. media3 reads the
        // frameRate attribute and AudioChannelConfiguration children instead.
        float frameRate = -1;
        int audioSamplingRate = parseInt(xpp, "audioSamplingRate", -1);
        String language = xpp.getAttributeValue(null, "lang");
        String label = xpp.getAttributeValue(null, "label");
        String drmSchemeType = null;
        ArrayList<SchemeData> drmSchemeDatas = new ArrayList<>();
        ArrayList<Descriptor> inbandEventStreams = new ArrayList<>();
        ArrayList<Descriptor> accessibilityDescriptors = new ArrayList<>();
        ArrayList<Descriptor> roleDescriptors = new ArrayList<>();
        ArrayList<Descriptor> essentialProperties = new ArrayList<>();
        ArrayList<Descriptor> supplementalProperties = new ArrayList<>();
        List<RepresentationInfo> representationInfos = new ArrayList<>();
        List<BaseUrl> baseUrls = new ArrayList<>();
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                baseUrls.addAll(parseBaseUrl(xpp, parentBaseUrls, dvbProfileDeclared));
            } else if (XmlPullParserUtil.isStartTag(xpp, "ContentProtection")) {
                Pair<String, SchemeData> contentProtection = parseContentProtection(xpp);
                if (contentProtection.first != null) {
                    drmSchemeType = contentProtection.first;
                }
                if (contentProtection.second != null) {
                    drmSchemeDatas.add(contentProtection.second);
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "Role")) {
                roleDescriptors.add(parseDescriptor(xpp, "Role"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "Accessibility")) {
                accessibilityDescriptors.add(parseDescriptor(xpp, "Accessibility"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "EssentialProperty")) {
                essentialProperties.add(parseDescriptor(xpp, "EssentialProperty"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "SupplementalProperty")) {
                supplementalProperties.add(parseDescriptor(xpp, "SupplementalProperty"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "InbandEventStream")) {
                inbandEventStreams.add(parseDescriptor(xpp, "InbandEventStream"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "Representation")) {
                representationInfos.add(parseRepresentation(xpp, !baseUrls.isEmpty() ? baseUrls : parentBaseUrls, mimeType, codecs, width,
                        height, frameRate, -1, audioSamplingRate, language, roleDescriptors, accessibilityDescriptors, essentialProperties,
                        supplementalProperties, segmentBase, periodStartUnixTimeMs, periodDurationMs, baseUrlAvailabilityTimeOffsetUs,
                        segmentBaseAvailabilityTimeOffsetUs, timeShiftBufferDepthMs, dvbProfileDeclared));
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentBase")) {
                segmentBase = parseSegmentBase(xpp, (SingleSegmentBase) segmentBase);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentList")) {
                segmentBase = parseSegmentList(xpp, (SegmentList) segmentBase, periodStartUnixTimeMs, periodDurationMs,
                        baseUrlAvailabilityTimeOffsetUs, segmentBaseAvailabilityTimeOffsetUs, timeShiftBufferDepthMs);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTemplate")) {
                segmentBase = parseSegmentTemplate(xpp, (SegmentTemplate) segmentBase, supplementalProperties, periodStartUnixTimeMs,
                        periodDurationMs, baseUrlAvailabilityTimeOffsetUs, segmentBaseAvailabilityTimeOffsetUs, timeShiftBufferDepthMs);
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "AdaptationSet"));
        List<Representation> representations = new ArrayList<>(representationInfos.size());
        for (RepresentationInfo info : representationInfos) {
            representations.add(buildRepresentation(info, label, new ArrayList<>(), drmSchemeType, drmSchemeDatas, inbandEventStreams));
        }
        String typeName = contentType != null ? contentType : representations.isEmpty() ? mimeType
                : representations.get(0).format.containerMimeType;
        return new AdaptationSet(id, getTrackType(typeName), representations, accessibilityDescriptors, essentialProperties, supplementalProperties);
    }

    /** The track type of a content type ("video") or of a MIME type ("video/mp4"). */
    private static int getTrackType(String typeName) {
        String topLevelType = typeName == null ? "" : typeName.split("/")[0];
        switch (topLevelType) {
            case "video":
                return C.TRACK_TYPE_VIDEO;
            case "audio":
                return C.TRACK_TYPE_AUDIO;
            case "text":
                return C.TRACK_TYPE_TEXT;
            case "image":
                return C.TRACK_TYPE_IMAGE;
            default:
                return "application/ttml+xml".equals(typeName) || "application/mp4".equals(typeName) ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_UNKNOWN;
        }
    }

    /**
     * Every ContentProtection returns its value attribute as the scheme type and never returns
     * SchemeData, so buildRepresentation never attaches DrmInitData. media3 maps schemeIdUri to a
     * DRM UUID and reads pssh and default KID data into SchemeData.
     */
    protected Pair<String, SchemeData> parseContentProtection(XmlPullParser xpp) throws XmlPullParserException, IOException {
        String schemeType = xpp.getAttributeValue(null, "value");
        do {
            xpp.next();
            maybeSkipTag(xpp);
        } while (!XmlPullParserUtil.isEndTag(xpp, "ContentProtection"));
        return Pair.create(schemeType, null);
    }

    protected RepresentationInfo parseRepresentation(XmlPullParser xpp, List<BaseUrl> parentBaseUrls, String adaptationSetMimeType,
            String adaptationSetCodecs, int adaptationSetWidth, int adaptationSetHeight, float adaptationSetFrameRate,
            int adaptationSetAudioChannels, int adaptationSetAudioSamplingRate, String adaptationSetLanguage,
            List<Descriptor> adaptationSetRoleDescriptors, List<Descriptor> adaptationSetAccessibilityDescriptors,
            List<Descriptor> adaptationSetEssentialProperties, List<Descriptor> adaptationSetSupplementalProperties, SegmentBase segmentBase,
            long periodStartUnixTimeMs, long periodDurationMs, long baseUrlAvailabilityTimeOffsetUs, long segmentBaseAvailabilityTimeOffsetUs,
            long timeShiftBufferDepthMs, boolean dvbProfileDeclared) throws XmlPullParserException, IOException {
        String id = xpp.getAttributeValue(null, "id");
        int bandwidth = parseInt(xpp, "bandwidth", -1);
        String mimeType = parseString(xpp, "mimeType", adaptationSetMimeType);
        String codecs = parseString(xpp, "codecs", adaptationSetCodecs);
        int width = parseInt(xpp, "width", adaptationSetWidth);
        int height = parseInt(xpp, "height", adaptationSetHeight);
        int audioSamplingRate = parseInt(xpp, "audioSamplingRate", adaptationSetAudioSamplingRate);
        String drmSchemeType = null;
        ArrayList<SchemeData> drmSchemeDatas = new ArrayList<>();
        ArrayList<Descriptor> inbandEventStreams = new ArrayList<>();
        ArrayList<Descriptor> essentialProperties = new ArrayList<>(adaptationSetEssentialProperties);
        ArrayList<Descriptor> supplementalProperties = new ArrayList<>(adaptationSetSupplementalProperties);
        List<BaseUrl> baseUrls = new ArrayList<>();
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                baseUrls.addAll(parseBaseUrl(xpp, parentBaseUrls, dvbProfileDeclared));
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentBase")) {
                segmentBase = parseSegmentBase(xpp, (SingleSegmentBase) segmentBase);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentList")) {
                segmentBase = parseSegmentList(xpp, (SegmentList) segmentBase, periodStartUnixTimeMs, periodDurationMs,
                        baseUrlAvailabilityTimeOffsetUs, segmentBaseAvailabilityTimeOffsetUs, timeShiftBufferDepthMs);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTemplate")) {
                segmentBase = parseSegmentTemplate(xpp, (SegmentTemplate) segmentBase, adaptationSetSupplementalProperties,
                        periodStartUnixTimeMs, periodDurationMs, baseUrlAvailabilityTimeOffsetUs, segmentBaseAvailabilityTimeOffsetUs,
                        timeShiftBufferDepthMs);
            } else if (XmlPullParserUtil.isStartTag(xpp, "ContentProtection")) {
                Pair<String, SchemeData> contentProtection = parseContentProtection(xpp);
                if (contentProtection.first != null) {
                    drmSchemeType = contentProtection.first;
                }
                if (contentProtection.second != null) {
                    drmSchemeDatas.add(contentProtection.second);
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "InbandEventStream")) {
                inbandEventStreams.add(parseDescriptor(xpp, "InbandEventStream"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "EssentialProperty")) {
                essentialProperties.add(parseDescriptor(xpp, "EssentialProperty"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "SupplementalProperty")) {
                supplementalProperties.add(parseDescriptor(xpp, "SupplementalProperty"));
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "Representation"));
        // Only the AdaptationSet's Role descriptors produce role flags. Accessibility descriptors
        // are not mapped, unlike media3, which also derives flags such as caption roles from
        // accessibility schemes.
        int roleFlags = 0;
        for (Descriptor role : adaptationSetRoleDescriptors) {
            if ("urn:mpeg:dash:role:2011".equalsIgnoreCase(role.schemeIdUri)) {
                roleFlags |= parseDashRoleSchemeValue(role.value);
            }
        }
        Format format = new Format.Builder().setId(id).setContainerMimeType(mimeType)
                .setSampleMimeType(MimeTypes.isImage(mimeType) ? mimeType : sampleMimeType(mimeType, codecs)).setCodecs(codecs).setWidth(width)
                .setHeight(height).setFrameRate(adaptationSetFrameRate).setSampleRate(audioSamplingRate).setAverageBitrate(bandwidth)
                .setLanguage(adaptationSetLanguage).setRoleFlags(roleFlags).build();
        segmentBase = segmentBase != null ? segmentBase : new SingleSegmentBase();
        return new RepresentationInfo(format, !baseUrls.isEmpty() ? baseUrls : parentBaseUrls, segmentBase, drmSchemeType, drmSchemeDatas,
                inbandEventStreams, essentialProperties, supplementalProperties, Representation.REVISION_ID_DEFAULT);
    }

    /** The sample MIME type of the codec (of those listed) that matches the container's kind (audio, video, text). */
    private static String sampleMimeType(String containerMimeType, String codecs) {
        for (String codec : codecs == null ? new String[0] : codecs.split(",")) {
            String sample = MimeTypes.getMediaMimeType(codec);
            if (sample != null && (containerMimeType == null || sample.startsWith(containerMimeType.split("/")[0]) || "application/mp4".equals(containerMimeType))) {
                return sample;
            }
        }
        return null;
    }

    /**
     * The labels argument is ignored and only the single label attribute is applied. media3 sets
     * the format's labels from the parsed Label elements.
     */
    protected Representation buildRepresentation(RepresentationInfo representationInfo, String label, List labels,
            String extraDrmSchemeType, ArrayList<SchemeData> extraDrmSchemeDatas, ArrayList<Descriptor> extraInbandEventStreams) {
        Format.Builder formatBuilder = representationInfo.format.buildUpon();
        if (label != null) {
            formatBuilder.setLabel(label);
        }
        String drmSchemeType = representationInfo.drmSchemeType != null ? representationInfo.drmSchemeType : extraDrmSchemeType;
        ArrayList<SchemeData> drmSchemeDatas = new ArrayList<>(representationInfo.drmSchemeDatas);
        drmSchemeDatas.addAll(extraDrmSchemeDatas);
        if (!drmSchemeDatas.isEmpty()) {
            formatBuilder.setDrmInitData(new DrmInitData(drmSchemeType, drmSchemeDatas));
        }
        ArrayList<Descriptor> inbandEventStreams = new ArrayList<>(representationInfo.inbandEventStreams);
        inbandEventStreams.addAll(extraInbandEventStreams);
        return Representation.newInstance(representationInfo.revisionId, formatBuilder.build(), representationInfo.baseUrls,
                representationInfo.segmentBase, inbandEventStreams, representationInfo.essentialProperties,
                representationInfo.supplementalProperties, null);
    }

    protected SingleSegmentBase parseSegmentBase(XmlPullParser xpp, SingleSegmentBase parent) throws XmlPullParserException, IOException {
        long timescale = parseLong(xpp, "timescale", parent != null ? parent.timescale : 1);
        long presentationTimeOffset = parseLong(xpp, "presentationTimeOffset", parent != null ? parent.presentationTimeOffset : 0);
        long indexStart = parent != null ? parent.indexStart : 0;
        long indexLength = parent != null ? parent.indexLength : 0;
        String indexRangeText = xpp.getAttributeValue(null, "indexRange");
        if (indexRangeText != null) {
            String[] indexRange = indexRangeText.split("-");
            indexStart = Long.parseLong(indexRange[0]);
            indexLength = Long.parseLong(indexRange[1]) - indexStart + 1;
        }
        RangedUri initialization = parent != null ? parent.initialization : null;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "Initialization")) {
                initialization = parseRangedUrl(xpp, "sourceURL", "range");
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "SegmentBase"));
        return buildSingleSegmentBase(initialization, timescale, presentationTimeOffset, indexStart, indexLength);
    }

    protected SingleSegmentBase buildSingleSegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset, long indexStart,
            long indexLength) {
        return new SingleSegmentBase(initialization, timescale, presentationTimeOffset, indexStart, indexLength);
    }

    protected SegmentList parseSegmentList(XmlPullParser xpp, SegmentList parent, long periodStartUnixTimeMs, long periodDurationMs,
            long baseUrlAvailabilityTimeOffsetUs, long segmentBaseAvailabilityTimeOffsetUs, long timeShiftBufferDepthMs)
            throws XmlPullParserException, IOException {
        long timescale = parseLong(xpp, "timescale", parent != null ? parent.timescale : 1);
        long presentationTimeOffset = parseLong(xpp, "presentationTimeOffset", parent != null ? parent.presentationTimeOffset : 0);
        long duration = parseLong(xpp, "duration", parent != null ? parent.duration : C.TIME_UNSET);
        long startNumber = parseLong(xpp, "startNumber", parent != null ? parent.startNumber : 1);
        long availabilityTimeOffsetUs = parseAvailabilityTimeOffsetUs(xpp, segmentBaseAvailabilityTimeOffsetUs);
        RangedUri initialization = null;
        List<SegmentTimelineElement> timeline = null;
        List<RangedUri> segments = null;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "Initialization")) {
                initialization = parseRangedUrl(xpp, "sourceURL", "range");
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTimeline")) {
                timeline = parseSegmentTimeline(xpp);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentURL")) {
                if (segments == null) {
                    segments = new ArrayList<>();
                }
                segments.add(parseRangedUrl(xpp, "media", "mediaRange"));
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "SegmentList"));
        if (parent != null) {
            initialization = initialization != null ? initialization : parent.initialization;
            timeline = timeline != null ? timeline : parent.segmentTimeline;
            segments = segments != null ? segments : parent.mediaSegments;
        }
        return buildSegmentList(initialization, timescale, presentationTimeOffset, startNumber, duration, timeline, availabilityTimeOffsetUs,
                segments, timeShiftBufferDepthMs, periodStartUnixTimeMs);
    }

    protected SegmentList buildSegmentList(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber,
            long duration, List<SegmentTimelineElement> timeline, long availabilityTimeOffsetUs, List<RangedUri> segments,
            long timeShiftBufferDepthMs, long periodStartUnixTimeMs) {
        return new SegmentList(initialization, timescale, presentationTimeOffset, startNumber, duration, timeline, availabilityTimeOffsetUs,
                segments, Util.msToUs(timeShiftBufferDepthMs), Util.msToUs(periodStartUnixTimeMs));
    }

    protected SegmentTemplate parseSegmentTemplate(XmlPullParser xpp, SegmentTemplate parent,
            List<Descriptor> adaptationSetSupplementalProperties, long periodStartUnixTimeMs, long periodDurationMs,
            long baseUrlAvailabilityTimeOffsetUs, long segmentBaseAvailabilityTimeOffsetUs, long timeShiftBufferDepthMs)
            throws XmlPullParserException, IOException {
        long timescale = parseLong(xpp, "timescale", parent != null ? parent.timescale : 1);
        long presentationTimeOffset = parseLong(xpp, "presentationTimeOffset", parent != null ? parent.presentationTimeOffset : 0);
        long duration = parseLong(xpp, "duration", parent != null ? parent.duration : C.TIME_UNSET);
        long startNumber = parseLong(xpp, "startNumber", parent != null ? parent.startNumber : 1);
        long endNumber = C.INDEX_UNSET;
        for (Descriptor property : adaptationSetSupplementalProperties) {
            if ("http://dashif.org/guidelines/last-segment-number".equalsIgnoreCase(property.schemeIdUri)) {
                endNumber = Long.parseLong(property.value);
            }
        }
        long availabilityTimeOffsetUs = parseAvailabilityTimeOffsetUs(xpp, segmentBaseAvailabilityTimeOffsetUs);
        UrlTemplate mediaTemplate = parseUrlTemplate(xpp, "media", parent != null ? parent.mediaTemplate : null);
        UrlTemplate initializationTemplate = parseUrlTemplate(xpp, "initialization", parent != null ? parent.initializationTemplate : null);
        RangedUri initialization = null;
        List<SegmentTimelineElement> timeline = null;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "Initialization")) {
                initialization = parseRangedUrl(xpp, "sourceURL", "range");
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTimeline")) {
                timeline = parseSegmentTimeline(xpp);
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "SegmentTemplate"));
        if (parent != null) {
            initialization = initialization != null ? initialization : parent.initialization;
            timeline = timeline != null ? timeline : parent.segmentTimeline;
        }
        return buildSegmentTemplate(initialization, timescale, presentationTimeOffset, startNumber, endNumber, duration, timeline,
                availabilityTimeOffsetUs, initializationTemplate, mediaTemplate, timeShiftBufferDepthMs, periodStartUnixTimeMs);
    }

    protected SegmentTemplate buildSegmentTemplate(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber,
            long endNumber, long duration, List<SegmentTimelineElement> timeline, long availabilityTimeOffsetUs,
            UrlTemplate initializationTemplate, UrlTemplate mediaTemplate, long timeShiftBufferDepthMs, long periodStartUnixTimeMs) {
        return new SegmentTemplate(initialization, timescale, presentationTimeOffset, startNumber, endNumber, duration, timeline,
                availabilityTimeOffsetUs, initializationTemplate, mediaTemplate, Util.msToUs(timeShiftBufferDepthMs),
                Util.msToUs(periodStartUnixTimeMs));
    }

    /**
     * dvbProfileDeclared is ignored, and no priority or weight is read or defaulted, whereas
     * media3 applies DVB defaults for those when the profile is declared. Relative URLs are
     * resolved with java.net.URI.create, which throws IllegalArgumentException on characters URI
     * syntax rejects, such as spaces.
     */
    protected List<BaseUrl> parseBaseUrl(XmlPullParser xpp, List<BaseUrl> parentBaseUrls, boolean dvbProfileDeclared)
            throws XmlPullParserException, IOException {
        String serviceLocation = xpp.getAttributeValue(null, "serviceLocation");
        String baseUrl = xpp.nextText();
        if (Uri.parse(baseUrl).isAbsolute()) {
            return Collections.singletonList(new BaseUrl(baseUrl, serviceLocation != null ? serviceLocation : baseUrl));
        }
        List<BaseUrl> baseUrls = new ArrayList<>();
        for (BaseUrl parent : parentBaseUrls) {
            baseUrls.add(new BaseUrl(java.net.URI.create(parent.url).resolve(baseUrl).toString(),
                    serviceLocation != null ? serviceLocation : parent.serviceLocation));
        }
        return baseUrls;
    }

    protected int parseDashRoleSchemeValue(String value) {
        if (value == null) {
            return 0;
        }
        switch (value) {
            case "main": return 1;
            case "alternate": return 1 << 1;
            case "supplementary": return 1 << 2;
            case "commentary": return 1 << 3;
            case "dub": return 1 << 4;
            case "emergency": return 1 << 5;
            case "caption": return 1 << 6;
            case "subtitle": return 1 << 7;
            case "sign": return 1 << 8;
            case "description": return 1 << 9;
            default: return 0;
        }
    }

    public static void maybeSkipTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
        if (xpp.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        int depth = 1;
        while (depth != 0) {
            xpp.next();
            if (xpp.getEventType() == XmlPullParser.START_TAG) {
                depth++;
            } else if (xpp.getEventType() == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    protected static long parseAvailabilityTimeOffsetUs(XmlPullParser xpp, long parentAvailabilityTimeOffsetUs) {
        String value = xpp.getAttributeValue(null, "availabilityTimeOffset");
        if (value == null) {
            return parentAvailabilityTimeOffsetUs;
        }
        return "INF".equals(value) ? Long.MAX_VALUE : (long) (Float.parseFloat(value) * 1_000_000);
    }

    private static Descriptor parseDescriptor(XmlPullParser xpp, String tag) throws XmlPullParserException, IOException {
        Descriptor descriptor = new Descriptor(parseString(xpp, "schemeIdUri", ""), xpp.getAttributeValue(null, "value"),
                xpp.getAttributeValue(null, "id"));
        do {
            xpp.next();
        } while (!XmlPullParserUtil.isEndTag(xpp, tag));
        return descriptor;
    }

    private static List<SegmentTimelineElement> parseSegmentTimeline(XmlPullParser xpp) throws XmlPullParserException, IOException {
        List<SegmentTimelineElement> timeline = new ArrayList<>();
        long startTime = 0;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "S")) {
                startTime = parseLong(xpp, "t", startTime);
                long duration = parseLong(xpp, "d", C.TIME_UNSET);
                // An r of -1 makes count 0, so that S adds no segments here, although startTime
                // still takes that S's t value. media3 treats a negative repeat as repeating until
                // the next S start or the end of the period.
                int count = 1 + parseInt(xpp, "r", 0);
                for (int i = 0; i < count; i++) {
                    timeline.add(new SegmentTimelineElement(startTime, duration));
                    startTime += duration;
                }
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "SegmentTimeline"));
        return timeline;
    }

    private static RangedUri parseRangedUrl(XmlPullParser xpp, String urlAttribute, String rangeAttribute) {
        String urlText = xpp.getAttributeValue(null, urlAttribute);
        long rangeStart = 0;
        long rangeLength = C.LENGTH_UNSET;
        String rangeText = xpp.getAttributeValue(null, rangeAttribute);
        if (rangeText != null) {
            String[] rangeTextArray = rangeText.split("-");
            rangeStart = Long.parseLong(rangeTextArray[0]);
            rangeLength = Long.parseLong(rangeTextArray[1]) - rangeStart + 1;
        }
        return new RangedUri(urlText, rangeStart, rangeLength);
    }

    private static UrlTemplate parseUrlTemplate(XmlPullParser xpp, String name, UrlTemplate defaultValue) {
        String valueString = xpp.getAttributeValue(null, name);
        return valueString != null ? UrlTemplate.compile(valueString) : defaultValue;
    }

    /**
     * java.time.Duration.parse accepts only days, hours, minutes and seconds, so an xs:duration
     * with years or months such as "P1Y" throws DateTimeParseException here. media3's
     * Util.parseXsDuration accepts such durations.
     */
    private static long parseDuration(XmlPullParser xpp, String name, long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : java.time.Duration.parse(value).toMillis();
    }

    /**
     * OffsetDateTime.parse requires a zone offset, so a value such as "2020-01-01T00:00:00"
     * without "Z" or an offset throws here. media3's Util.parseXsDateTime accepts a missing
     * timezone.
     */
    private static long parseDateTime(XmlPullParser xpp, String name, long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : java.time.OffsetDateTime.parse(value).toInstant().toEpochMilli();
    }

    private static String parseString(XmlPullParser xpp, String name, String defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : value;
    }

    private static int parseInt(XmlPullParser xpp, String name, int defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    private static long parseLong(XmlPullParser xpp, String name, long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** A parsed Representation element before it is built. */
    public static class RepresentationInfo {
        public final Format format;
        public final List<BaseUrl> baseUrls;
        public final SegmentBase segmentBase;
        public final String drmSchemeType;
        public final ArrayList<SchemeData> drmSchemeDatas;
        public final ArrayList<Descriptor> inbandEventStreams;
        public final long revisionId;
        public final List<Descriptor> essentialProperties;
        public final List<Descriptor> supplementalProperties;

        public RepresentationInfo(Format format, List<BaseUrl> baseUrls, SegmentBase segmentBase, String drmSchemeType,
                ArrayList<SchemeData> drmSchemeDatas, ArrayList<Descriptor> inbandEventStreams, List<Descriptor> essentialProperties,
                List<Descriptor> supplementalProperties, long revisionId) {
            this.format = format;
            this.baseUrls = baseUrls;
            this.segmentBase = segmentBase;
            this.drmSchemeType = drmSchemeType;
            this.drmSchemeDatas = drmSchemeDatas;
            this.inbandEventStreams = inbandEventStreams;
            this.essentialProperties = essentialProperties;
            this.supplementalProperties = supplementalProperties;
            this.revisionId = revisionId;
        }
    }
}
