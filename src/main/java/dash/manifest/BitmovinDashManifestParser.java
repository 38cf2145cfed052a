/*
 * Extends the media3 DASH manifest parser to carry availabilityTimeOffset values down the element
 * tree and attach them to the segment bases and representations it builds. It also changes
 * ContentProtection and role parsing. A TimeOffsetTracker stack holds the current offset: the
 * Period, AdaptationSet, Representation and segment-element overrides fork it before delegating to
 * the superclass and pop it afterwards. BaseURL and segment elements set a value at the current
 * level, and the build overrides read it. parse starts each manifest with a fresh tracker whose
 * root is TIME_UNSET. Malformed PSSH data and unknown representation types go to the
 * SourceWarningCallback as well as to the log.
 */
package dash.manifest;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bitmovin.player.api.deficiency.SourceWarningCode;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.DrmInitData;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.util.Log;
import com.bitmovin.media3.common.util.Util;
import com.bitmovin.media3.common.util.XmlPullParserUtil;
import com.bitmovin.media3.exoplayer.dash.manifest.AdaptationSet;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifestParser;
import com.bitmovin.media3.exoplayer.dash.manifest.Period;
import com.bitmovin.media3.exoplayer.dash.manifest.RangedUri;
import com.bitmovin.media3.exoplayer.dash.manifest.Representation;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase;
import com.bitmovin.media3.exoplayer.dash.manifest.UrlTemplate;
import com.bitmovin.media3.extractor.mp4.PsshAtomUtil;
import com.google.common.base.Ascii;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.errors.SourceWarningCallback;

public class BitmovinDashManifestParser extends DashManifestParser {
    private static Logger logger = LoggerFactory.getLogger(BitmovinDashManifestParser.class);
    /**
     * Hex digit counts of the five UUID groups; insertUuidDashes puts a dash after every group
     * except the last.
     */
    private static int[] uuidGroupSizes = {8, 4, 4, 4, 12};
    private final SourceWarningCallback warningReporter;
    /**
     * Offset stack for the element being parsed. It is instance state that parse replaces, so two
     * parse calls running at once on one instance would share and replace the same tracker.
     */
    private TimeOffsetTracker timeOffsets = new TimeOffsetTracker();

    public BitmovinDashManifestParser(SourceWarningCallback warningReporter) {
        this.warningReporter = warningReporter;
    }

    /**
     * Returns the element's own availabilityTimeOffset in microseconds, or the inherited offset
     * when the attribute is absent. With an inherited value of 1000000, a missing attribute
     * returns 1000000, while "0.5" returns 500000.
     */
    private static long readAvailabilityTimeOffset(XmlPullParser xpp, long offset) {
        long availabilityTimeOffsetUs = parseTimeAttribute(xpp, "availabilityTimeOffset", C.TIME_UNSET);
        return availabilityTimeOffsetUs != C.TIME_UNSET ? availabilityTimeOffsetUs : offset;
    }

    // Reads an attribute given in seconds and returns it in microseconds.
    protected static long parseTimeAttribute(XmlPullParser xpp, String attr, long def) {
        String value = xpp.getAttributeValue(null, attr);
        if ("INF".equals(value)) {
            return Long.MAX_VALUE;
        }
        // Seconds become microseconds and the result is truncated: "1.5" gives 1500000. "INF"
        // gives the largest long; any other non-numeric value throws NumberFormatException.
        return value != null ? (long) (Double.parseDouble(value) * 1000000.0d) : def;
    }

    /**
     * Converts an undashed 32-character UUID into the 8-4-4-4-12 form. Null, and any string that
     * already contains a dash, is returned unchanged.
     */
    private String insertUuidDashes(String uuid) {
        if (uuid == null) {
            return null;
        }

        if (uuid.contains("-")) {
            return uuid;
        }

        StringBuilder sb = new StringBuilder(uuid);

        // Dashes go in at 8, 13, 18 and 23, because each step skips the next group plus the dash
        // just inserted. An input shorter than 20 characters makes insert throw
        // StringIndexOutOfBoundsException.
        int idx = uuidGroupSizes[0];
        for (int k = 1; k < uuidGroupSizes.length; ++k) {
            sb.insert(idx, '-');
            idx += uuidGroupSizes[k] + 1;
        }

        return sb.toString();
    }

    @Override
    protected List parseBaseUrl(XmlPullParser xpp, List baseUrls, boolean filterInaccessibleRepresentations) throws IOException, XmlPullParserException {
        // BaseURL does not fork, so its offset replaces the value of the enclosing level. Later
        // siblings and builders at that level see it until that level is popped.
        long availabilityTimeOffset = readAvailabilityTimeOffset(xpp, timeOffsets.getOffset());
        timeOffsets.setOffset(availabilityTimeOffset);
        return super.parseBaseUrl(xpp, baseUrls, filterInaccessibleRepresentations);
    }

    /**
     * Builds a (schemeType, SchemeData) pair from one ContentProtection element. The scheme id
     * picks an initial UUID, and child elements can supply a license URL and init data. The pair's
     * second value is null when no UUID was found.
     */
    @Override
    protected Pair parseContentProtection(XmlPullParser xpp) throws IOException, XmlPullParserException {
        String schemeType = null;
        String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
        UUID uuid = null;
        byte[] data = null;
        String licenseServerUrl = null;
        if (schemeIdUri != null) {
            // Scheme ids are matched after lower-casing the attribute.
            switch (Ascii.toLowerCase(schemeIdUri)) {
                // Only these two ids and the mp4protection scheme set anything here; any other
                // scheme id leaves uuid null unless a pssh child supplies one.
                case "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95":
                    uuid = C.PLAYREADY_UUID;
                    break;
                case "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed":
                    uuid = C.WIDEVINE_UUID;
                    break;
                case "urn:mpeg:dash:mp4protection:2011":
                    String schemeTypeAttr = xpp.getAttributeValue(null, "value");
                    // default_KID may list several key ids separated by whitespace. A single id is
                    // dashed first, so the comparison below sees the dashed form.
                    String defaultKid = XmlPullParserUtil.getAttributeValueIgnorePrefix(xpp, "default_KID");
                    if (!TextUtils.isEmpty(defaultKid)) {
                        String[] defaultKidList = defaultKid.split("\\s+");
                        if (defaultKidList.length == 1)
                            defaultKid = insertUuidDashes(defaultKid);
                        if (defaultKid != null && !"00000000-0000-0000-0000-000000000000".equals(defaultKid)) {
                            // Every listed key id is dashed and parsed, and UUID.fromString throws
                            // IllegalArgumentException on a malformed one. All ids are wrapped in
                            // one PSSH atom under the common PSSH system id.
                            UUID[] uuids = new UUID[defaultKidList.length];
                            for (int j = 0; j < defaultKidList.length; ++j)
                                uuids[j] = UUID.fromString(insertUuidDashes(defaultKidList[j]));
                            uuid = C.COMMON_PSSH_UUID;
                            data = PsshAtomUtil.buildPsshAtom(uuid, uuids, null);
                        }
                    }
                    // The value attribute becomes the scheme type even when no key id was given.
                    schemeType = schemeTypeAttr;
                    break;
                default:
            }
        }

        // Scans the children until the closing ContentProtection tag. Anything not recognised is
        // skipped whole by maybeSkipTag.
        do {
            xpp.next();
            // ms:laurl must match including its prefix; its licenseUrl attribute becomes the
            // SchemeData license server URL.
            if (XmlPullParserUtil.isStartTag(xpp, "ms:laurl")) {
                licenseServerUrl = xpp.getAttributeValue(null, "licenseUrl");
            } else if (data == null
                    && XmlPullParserUtil.isStartTagIgnorePrefix(xpp, "pssh")
                    && xpp.next() == XmlPullParser.TEXT) {
                // A pssh child is read only while no init data exists yet, so key ids from
                // default_KID take precedence over an embedded box. The decoded box's own system
                // id replaces uuid.
                data = Base64.decode(xpp.getText(), Base64.DEFAULT);
                uuid = PsshAtomUtil.parseUuid(data);

                // For an unparseable box, a warning is raised and data is cleared, so a later pssh
                // child can still supply it.
                if (uuid == null) {
                    warningReporter.onSourceWarning(SourceWarningCode.General, "");
                    Log.w("BitmovinDashManifestParser", "Skipping malformed cenc:pssh data");
                    data = null;
                }
            } else if (data == null && C.PLAYREADY_UUID.equals(uuid)
                    && XmlPullParserUtil.isStartTag(xpp, "mspr:pro") && xpp.next() == XmlPullParser.TEXT) {
                // mspr:pro is used only for PlayReady when there is no other data. Its decoded
                // bytes are wrapped into a PSSH atom under the PlayReady id.
                data = PsshAtomUtil.buildPsshAtom(
                        C.PLAYREADY_UUID, Base64.decode(xpp.getText(), Base64.DEFAULT));
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "ContentProtection"));

        // The mime type is fixed to video/mp4. data may still be null, as with a Widevine scheme
        // id and no pssh child.
        DrmInitData.SchemeData scheme = uuid != null
                ? new DrmInitData.SchemeData(uuid, licenseServerUrl, "video/mp4", data)
                : null;

        return Pair.create(schemeType, scheme);
    }

    @Override
    protected Pair parsePeriod(XmlPullParser xpp, List baseUrls, long defaultStartMs, long defaultDurationMs, long minBufferTimeMs, long timeOffsetUs, boolean suggestedPresentationDelayFound) throws IOException, XmlPullParserException {
        // Forking per Period keeps BaseURL offsets set inside this period from reaching the next
        // one. If super throws, pop is skipped, but parse gives the next manifest a new tracker.
        timeOffsets.fork();
        Pair<Period, Long> period = super.parsePeriod(xpp, baseUrls, defaultStartMs, defaultDurationMs, minBufferTimeMs, timeOffsetUs, suggestedPresentationDelayFound);
        timeOffsets.pop();
        return period;
    }

    @Override
    protected DashManifestParser.RepresentationInfo parseRepresentation(XmlPullParser xpp, List baseUrls, String mimeType, String codecs, int width, int height, float frameRate, int audioChannels, int audioSamplingRate, String language, List roleDescriptors, List accessibilityDescriptors, List supplementalDescriptors, List essentialDescriptors, SegmentBase segmentBase, long periodStartMs, long periodDurationMs, long frameDurationUs, long peerComplete, long compressed, boolean hasNumnerOfAudioChannels) throws IOException, XmlPullParserException {
        // The offset is captured after super returns and before pop. This includes a BaseURL
        // directly inside the Representation, while forks made by nested segment elements have
        // already been popped.
        timeOffsets.fork();
        DashManifestParser.RepresentationInfo adaptation = super.parseRepresentation(xpp, baseUrls, mimeType, codecs, width, height, frameRate, audioChannels, audioSamplingRate, language, roleDescriptors, accessibilityDescriptors, supplementalDescriptors, essentialDescriptors, segmentBase, periodStartMs, periodDurationMs, frameDurationUs, peerComplete, compressed, hasNumnerOfAudioChannels);
        TimedAdaptationSet timedAdaptation = new TimedAdaptationSet(adaptation, timeOffsets.getOffset());
        timeOffsets.pop();
        return timedAdaptation;
    }

    @Override
    protected int parseDashRoleSchemeValue(String role) {
        // A null role goes straight to the superclass, since a switch on a null String throws
        // NullPointerException.
        if (role == null) {
            return super.parseDashRoleSchemeValue(role);
        }

        switch (role) {
            // Both spellings map to the same flag value; every other role uses the superclass
            // mapping.
            case "forced_subtitle":
            case "forced-subtitle":
                return 1048576;
            default:
                return super.parseDashRoleSchemeValue(role);
        }
    }

    @Override
    protected Representation buildRepresentation(DashManifestParser.RepresentationInfo adaptationSet, String label, List baseUrls, String drmSchemeType, ArrayList drmSchemeDatas, ArrayList inbandEventStreams) {
        Representation representation = super.buildRepresentation(adaptationSet, label, baseUrls, drmSchemeType, drmSchemeDatas, inbandEventStreams);
        // A non-unset offset stored on the segment base wins; otherwise the tracker's current
        // value is used. A TimedSingleSegmentBase holding 2000000 gives 2000000, while one holding
        // TIME_UNSET, or a base that is not a TimeOffsetProvider, gives the tracker value.
        long timeOffset = adaptationSet.segmentBase instanceof TimeOffsetProvider ? ((TimeOffsetProvider) adaptationSet.segmentBase).getOffset() : C.TIME_UNSET;
        if (timeOffset == C.TIME_UNSET) {
            timeOffset = timeOffsets.getOffset();
        }
        // Single- and multi-segment results are rebuilt as Timed subclasses with their fields
        // copied plus the resolved offset. The segment base is cast to the matching subtype.
        if (representation instanceof Representation.SingleSegmentRepresentation) {
            representation = new TimedTextRepresentation(
                    representation.revisionId,
                    representation.format,
                    representation.baseUrls,
                    (SegmentBase.SingleSegmentBase) adaptationSet.segmentBase,
                    representation.inbandEventStreams,
                    representation.essentialProperties,
                    representation.supplementalProperties,
                    representation.getCacheKey(),
                    ((Representation.SingleSegmentRepresentation) representation).contentLength,
                    timeOffset);
        } else if (representation instanceof Representation.MultiSegmentRepresentation) {
            representation = new TimedRepresentation(
                    representation.revisionId,
                    representation.format,
                    representation.baseUrls,
                    (SegmentBase.MultiSegmentBase) adaptationSet.segmentBase,
                    representation.inbandEventStreams,
                    representation.essentialProperties,
                    representation.supplementalProperties,
                    timeOffset);
        } else {
            // Any other kind is returned as built, with no offset attached.
            warningReporter.onSourceWarning(SourceWarningCode.General, "Unknown Representation type. Some features may not work properly.");
            logger.warn("Unknown Representation type. Some features may not work properly.");
        }
        return representation;
    }

    @Override
    protected SegmentBase.SingleSegmentBase parseSegmentBase(XmlPullParser xpp, SegmentBase.SingleSegmentBase parent) throws IOException, XmlPullParserException {
        // The segment element's own attribute applies only inside this fork, so a build that reads
        // the tracker during super.parseSegmentBase sees it. After pop, the enclosing level gets
        // its old value back.
        timeOffsets.fork();
        long availabilityTimeOffset = readAvailabilityTimeOffset(xpp, timeOffsets.getOffset());
        timeOffsets.setOffset(availabilityTimeOffset);
        SegmentBase.SingleSegmentBase segmentBase = super.parseSegmentBase(xpp, parent);
        timeOffsets.pop();
        return segmentBase;
    }

    @Override
    protected SegmentBase.SegmentList buildSegmentList(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber, long duration, List segmentTimeline, long timeOffset, List segments, long availabilityStartTimeMs, long availabilityEndTimeMs) {
        // The availability window is converted from milliseconds to the time unit of the segment
        // base by Util.msToUs.
        return new TimedSegmentList(
                initialization,
                timescale,
                presentationTimeOffset,
                startNumber,
                duration,
                segmentTimeline,
                timeOffset,
                segments,
                Util.msToUs(availabilityStartTimeMs),
                Util.msToUs(availabilityEndTimeMs));
    }

    @Override
    protected SegmentBase.SegmentList parseSegmentList(XmlPullParser xpp, SegmentBase.SegmentList parent, long timescale, long presentationTimeOffset, long timeShiftBufferDepthMs, long periodStartMs, long periodDurationMs) throws IOException, XmlPullParserException {
        timeOffsets.fork();
        // Follows the same fork, read, set and pop pattern for SegmentList.
        long availabilityTimeOffset = readAvailabilityTimeOffset(xpp, timeOffsets.getOffset());
        timeOffsets.setOffset(availabilityTimeOffset);
        SegmentBase.SegmentList segmentList = super.parseSegmentList(xpp, parent, timescale, presentationTimeOffset, timeShiftBufferDepthMs, periodStartMs, periodDurationMs);
        timeOffsets.pop();
        return segmentList;
    }

    @Override
    protected SegmentBase.SegmentTemplate buildSegmentTemplate(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber, long duration, long timeShiftBufferDepth, List segmentTimeline, long fixedRepresentationDuration, UrlTemplate mediaTemplate, UrlTemplate initializationTemplate, long availabilityStartTimeMs, long availabilityEndTimeMs) {
        // Availability times arrive in milliseconds and are passed on in microseconds. Util.msToUs
        // leaves C.TIME_UNSET as is, so 1500 ms becomes 1500000 while an unset value stays unset.
        return new TimedSegmentTemplate(
                initialization,
                timescale,
                presentationTimeOffset,
                startNumber,
                duration,
                timeShiftBufferDepth,
                segmentTimeline,
                fixedRepresentationDuration,
                mediaTemplate,
                initializationTemplate,
                Util.msToUs(availabilityStartTimeMs),
                Util.msToUs(availabilityEndTimeMs));
    }

    @Override
    protected SegmentBase.SegmentTemplate parseSegmentTemplate(XmlPullParser xpp, SegmentBase.SegmentTemplate parent, List inbandEventStreams, long timescale, long presentationTimeOffset, long periodStartUnixTimeMs, long timeShiftBufferDepthMs, long mediaPresentationDuration) throws IOException, XmlPullParserException {
        timeOffsets.fork();
        // Follows the same pattern for SegmentTemplate; the inherited value is used when the
        // element has no availabilityTimeOffset.
        long availabilityTimeOffset = readAvailabilityTimeOffset(xpp, timeOffsets.getOffset());
        timeOffsets.setOffset(availabilityTimeOffset);
        SegmentBase.SegmentTemplate segmentTemplate = super.parseSegmentTemplate(xpp, parent, inbandEventStreams, timescale, presentationTimeOffset, periodStartUnixTimeMs, timeShiftBufferDepthMs, mediaPresentationDuration);
        timeOffsets.pop();
        return segmentTemplate;
    }

    @Override
    protected SegmentBase.SingleSegmentBase buildSingleSegmentBase(
            RangedUri initialization,
            long timescale,
            long presentationTimeOffset,
            long indexStart,
            long indexLength) {
        // Stores the offset current at build time, which buildRepresentation later prefers over
        // the tracker.
        return new TimedSingleSegmentBase(
                initialization,
                timescale,
                presentationTimeOffset,
                indexStart,
                indexLength,
                timeOffsets.getOffset());
    }

    @Override
    public DashManifest parse(Uri uri, InputStream inputStream) {
        // A new tracker drops any fork left by an earlier parse that threw. The explicit
        // TIME_UNSET root gives representations with no availabilityTimeOffset anywhere the unset
        // value.
        timeOffsets = new TimeOffsetTracker();
        timeOffsets.setOffset(C.TIME_UNSET);
        return super.parse(uri, inputStream);
    }

    @Override
    protected AdaptationSet parseAdaptationSet(XmlPullParser xpp, List adaptationSets, SegmentBase segmentBase, long newSegmentIndex, long frameDurationUs, long compressedLength, long temporaryFilePosition, long temporaryFileLength, boolean isUpdatableSizeSupported) throws IOException, XmlPullParserException {
        // Forked so that BaseURL offsets inside one adaptation set do not leak into the next.
        timeOffsets.fork();
        AdaptationSet representationHolder = super.parseAdaptationSet(xpp, adaptationSets, segmentBase, newSegmentIndex, frameDurationUs, compressedLength, temporaryFilePosition, temporaryFileLength, isUpdatableSizeSupported);
        timeOffsets.pop();
        return representationHolder;
    }

    /**
     * Base of the offset stack; offset holds one level's value and starts as TIME_UNSET.
     */
    private abstract static class TimeOffsetSource {
        protected long offset = C.TIME_UNSET;

        public abstract long getOffset();

        public abstract void setOffset(long offset);

        /**
         * fork current offset, so changes to it will not affect parent.
         * following calls to setOffset/getOffset will modify only child,
         * until pop() is called.
         */
        public abstract void fork();

        /**
         * Returns true if fork was called, otherwise false.
         */
        public abstract boolean pop();
    }

    /**
     * A linked chain in which each tracker owns at most one child. Reads and writes go to the
     * deepest link, fork appends a link that copies the deepest value, and pop removes the deepest
     * link. Example: with root 5, fork then setOffset(7) makes getOffset return 7; after pop it
     * returns 5.
     */
    private static class TimeOffsetTracker extends TimeOffsetSource {
        private TimeOffsetSource child = null;

        @Override
        public long getOffset() {
            return child != null ? child.getOffset() : offset;
        }

        @Override
        public void setOffset(long offset) {
            if (child != null) {
                child.setOffset(offset);
            } else {
                this.offset = offset;
            }
        }

        @Override
        public void fork() {
            if (child != null) {
                child.fork();
            } else {
                child = new TimeOffsetTracker();
                child.offset = offset;
            }
        }

        @Override
        public boolean pop() {
            // The deepest link has no child and returns false, so its parent drops it. A pop with
            // no matching fork returns false and changes nothing.
            if (child == null) {
                return false;
            } else if (!child.pop()) {
                child = null;
            }
            return true;
        }
    }

    /**
     * A RepresentationInfo that also carries the offset in force when its Representation element
     * was parsed.
     */
    private static class TimedAdaptationSet extends DashManifestParser.RepresentationInfo {
        public final long timeOffset;

        public TimedAdaptationSet(
                Format trackInfo,
                List representations,
                SegmentBase segmentBase,
                String language,
                ArrayList accessibilityDescriptors,
                ArrayList essentialDescriptors,
                List supplementalDescriptors,
                List roleDescriptors,
                long id,
                long timeOffset) {
            super(trackInfo,
                    representations,
                    segmentBase,
                    language,
                    accessibilityDescriptors,
                    essentialDescriptors,
                    supplementalDescriptors,
                    roleDescriptors,
                    id);
            this.timeOffset = timeOffset;
        }

        /**
         * Copies the parsed adaptation set field by field, in the constructor's parameter order.
         */
        public TimedAdaptationSet(DashManifestParser.RepresentationInfo adaptationSetData, long timeOffset) {
            this(adaptationSetData.format,
                    adaptationSetData.baseUrls,
                    adaptationSetData.segmentBase,
                    adaptationSetData.drmSchemeType,
                    adaptationSetData.drmSchemeDatas,
                    adaptationSetData.inbandEventStreams,
                    adaptationSetData.essentialProperties,
                    adaptationSetData.supplementalProperties,
                    adaptationSetData.revisionId,
                    timeOffset);
        }
    }
}
