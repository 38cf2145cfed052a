// Stands in for media3's SsManifestParser: reads the stream indexes, quality levels and chunk times;
// a quality level's language is its own Language, else its stream index's.
package com.bitmovin.media3.exoplayer.smoothstreaming.manifest;

import android.net.Uri;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.ParserException;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SsManifestParser implements ParsingLoadable.Parser<SsManifest> {
    @Override
    public SsManifest parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(inputStream, null);
            while (xpp.next() != XmlPullParser.START_TAG) {}
            if (!"SmoothStreamingMedia".equals(xpp.getName())) {
                throw ParserException.createForMalformedManifest("Not a Smooth Streaming manifest", null);
            }
            long timescale = longAttr(xpp, "TimeScale", 10_000_000L);
            // MajorVersion, MinorVersion and Duration fall back to 0 when absent, whereas media3
            // requires them and fails the parse.
            int major = (int) longAttr(xpp, "MajorVersion", 0);
            int minor = (int) longAttr(xpp, "MinorVersion", 0);
            long duration = longAttr(xpp, "Duration", 0);
            boolean isLive = Boolean.parseBoolean(xpp.getAttributeValue(null, "IsLive"));
            List<SsManifest.StreamElement> elements = new ArrayList<>();
            for (int event = xpp.next(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == XmlPullParser.START_TAG && "StreamIndex".equals(xpp.getName())) {
                    elements.add(parseStreamElement(xpp, uri, timescale));
                }
            }
            return new SsManifest(major, minor, isLive, duration == 0 ? C.TIME_UNSET : duration * 1_000_000L / timescale,
                    elements.toArray(new SsManifest.StreamElement[0]));
        } catch (XmlPullParserException | NumberFormatException e) {
            throw ParserException.createForMalformedManifest(e.getMessage(), e);
        }
    }

    private static SsManifest.StreamElement parseStreamElement(XmlPullParser xpp, Uri baseUri, long timescale)
            throws XmlPullParserException, IOException {
        String typeName = xpp.getAttributeValue(null, "Type");
        // A missing or unrecognised Type gives TRACK_TYPE_UNKNOWN in this stub, unlike media3,
        // which fails the parse.
        int type = "video".equals(typeName) ? C.TRACK_TYPE_VIDEO : "audio".equals(typeName) ? C.TRACK_TYPE_AUDIO
                : "text".equals(typeName) ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_UNKNOWN;
        String name = xpp.getAttributeValue(null, "Name");
        String url = xpp.getAttributeValue(null, "Url");
        String language = xpp.getAttributeValue(null, "Language");
        long elementTimescale = longAttr(xpp, "TimeScale", timescale);
        List<Format> formats = new ArrayList<>();
        List<Long> startTimes = new ArrayList<>();
        long lastDuration = 0;
        for (int event = xpp.next(); !(event == XmlPullParser.END_TAG && "StreamIndex".equals(xpp.getName())); event = xpp.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            // Protection elements and a quality level's CodecPrivateData, channels and sampling
            // rate are not read here, unlike media3.
            if ("QualityLevel".equals(xpp.getName())) {
                formats.add(new Format.Builder()
                        .setId(xpp.getAttributeValue(null, "Index"))
                        .setAverageBitrate((int) longAttr(xpp, "Bitrate", 0))
                        .setSampleMimeType(mimeTypeOf(xpp.getAttributeValue(null, "FourCC")))
                        .setWidth((int) longAttr(xpp, "MaxWidth", -1))
                        .setHeight((int) longAttr(xpp, "MaxHeight", -1))
                        .setLanguage(xpp.getAttributeValue(null, "Language") != null ? xpp.getAttributeValue(null, "Language") : language)
                        .build());
            } else if ("c".equals(xpp.getName())) {
                long start = xpp.getAttributeValue(null, "t") != null ? longAttr(xpp, "t", 0)
                        : startTimes.isEmpty() ? 0 : startTimes.get(startTimes.size() - 1) + lastDuration;
                lastDuration = longAttr(xpp, "d", 0);
                long repeat = longAttr(xpp, "r", 1);
                for (int i = 0; i < repeat; i++) {
                    startTimes.add(start + i * lastDuration);
                }
            }
        }
        long[] startTimesUs = new long[startTimes.size()];
        for (int i = 0; i < startTimesUs.length; i++) {
            startTimesUs[i] = startTimes.get(i) * 1_000_000L / elementTimescale;
        }
        return new SsManifest.StreamElement(baseUri, url, type, name, formats.toArray(new Format[0]), startTimes, startTimesUs,
                lastDuration * 1_000_000L / elementTimescale);
    }

    private static String mimeTypeOf(String fourCc) {
        if (fourCc == null) {
            return null;
        }
        switch (fourCc.toUpperCase()) {
            case "H264": case "X264": case "AVC1": case "DAVC": return "video/avc";
            case "AAC": case "AACL": case "AACH": case "AACP": return "audio/mp4a-latm";
            case "TTML": case "DFXP": return "application/ttml+xml";
            // Other FourCCs, such as AC-3, E-AC-3, DTS or Opus, give null here, though media3 maps
            // them to MIME types.
            default: return null;
        }
    }

    private static long longAttr(XmlPullParser xpp, String name, long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : Long.parseLong(value);
    }
}
