// Stands in for media3's TtmlParser: timed <p> elements (clock or offset times, spans, <br/>) in the regions of <layout> (percent origin and extent).
package com.bitmovin.media3.extractor.text.ttml;

import android.util.Xml;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.text.Cue;
import com.bitmovin.media3.common.util.Consumer;
import com.bitmovin.media3.extractor.text.CuesWithTiming;
import com.bitmovin.media3.extractor.text.SubtitleDecoderException;
import com.bitmovin.media3.extractor.text.SubtitleParser;
import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads only <p> text, <br/> breaks and percentage region origin and extent, so the styling media3
 * applies, such as tts:color or tts:textAlign, never reaches the cues.
 */
public class TtmlParser implements SubtitleParser {
    private static final String XML = "http://www.w3.org/XML/1998/namespace";
    private static final String TTS = "http://www.w3.org/ns/ttml#styling";
    private static final Pattern CLOCK = Pattern.compile("^(\\d+):(\\d\\d):(\\d\\d)(?:([.:])(\\d+))?$");
    private static final Pattern OFFSET = Pattern.compile("^([0-9]+(?:\\.[0-9]+)?)(h|m|s|ms|f|t)$");
    private static final Pattern PERCENTS = Pattern.compile("^(\\d+\\.?\\d*?)% (\\d+\\.?\\d*?)%$");

    @Override
    public int getCueReplacementBehavior() {
        return Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE;
    }

    @Override
    public void parse(byte[] data, int offset, int length, OutputOptions outputOptions, Consumer<CuesWithTiming> output) {
        Map<String, float[]> regions = new HashMap<>();
        List<CuesWithTiming> cues = new ArrayList<>();
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            xml.setInput(new ByteArrayInputStream(data, offset, length), null);
            ArrayDeque<String> regionStack = new ArrayDeque<>();
            StringBuilder text = null;
            long begin = 0;
            long end = 0;
            String pRegion = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    String region = xml.getAttributeValue(null, "region");
                    regionStack.push(region != null ? region : regionStack.isEmpty() ? "" : regionStack.peek());
                    if (name.equals("region")) {
                        float[] origin = percents(xml.getAttributeValue(TTS, "origin"));
                        float[] extent = percents(xml.getAttributeValue(TTS, "extent"));
                        if (origin != null) {
                            regions.put(xml.getAttributeValue(XML, "id"),
                                new float[] {origin[0], origin[1], extent != null ? extent[0] : Cue.DIMEN_UNSET});
                        }
                    } else if (name.equals("p")) {
                        // Begin and end are taken as absolute times, while media3 offsets them by
                        // the begin of enclosing body and div elements.
                        begin = parseTimeUs(xml.getAttributeValue(null, "begin"), 0);
                        String endValue = xml.getAttributeValue(null, "end");
                        end = endValue != null ? parseTimeUs(endValue, 0) : begin + parseTimeUs(xml.getAttributeValue(null, "dur"), 0);
                        pRegion = regionStack.peek();
                        text = new StringBuilder();
                    } else if (name.equals("br") && text != null) {
                        text.append('\n');
                    }
                } else if (event == XmlPullParser.TEXT && text != null) {
                    text.append(xml.getText().replaceAll("\\s+", " "));
                } else if (event == XmlPullParser.END_TAG) {
                    regionStack.pop();
                    if (xml.getName().equals("p") && text != null) {
                        Cue.Builder cue = new Cue.Builder().setText(text.toString().trim().replaceAll(" *\n *", "\n"));
                        float[] region = regions.get(pRegion);
                        if (region != null) {
                            cue.setPosition(region[0]).setPositionAnchor(Cue.ANCHOR_TYPE_START)
                                .setLine(region[1], Cue.LINE_TYPE_FRACTION).setLineAnchor(Cue.ANCHOR_TYPE_START).setSize(region[2]);
                        }
                        cues.add(new CuesWithTiming(List.of(cue.build()), begin, end - begin));
                        text = null;
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unable to decode source", e);
        }
        for (CuesWithTiming cue : cues) {
            // With outputAllCues the cues come in document order, whereas media3 gives those from
            // startTimeUs onward before the earlier ones.
            if (outputOptions.outputAllCues || cue.endTimeUs > outputOptions.startTimeUs) output.accept(cue);
        }
    }

    private static float[] percents(String value) {
        Matcher m = value == null ? null : PERCENTS.matcher(value.trim());
        return m != null && m.matches() ? new float[] {Float.parseFloat(m.group(1)) / 100, Float.parseFloat(m.group(2)) / 100} : null;
    }

    /** A clock time (hh:mm:ss, .fraction or :frames at 30 per second) or an offset time (12.5s, 500ms, ...). */
    private static long parseTimeUs(String time, long unset) throws SubtitleDecoderException {
        if (time == null) return unset;
        Matcher clock = CLOCK.matcher(time.trim());
        if (clock.matches()) {
            double seconds = Long.parseLong(clock.group(1)) * 3600 + Long.parseLong(clock.group(2)) * 60 + Long.parseLong(clock.group(3));
            if (clock.group(5) != null) {
                seconds += clock.group(4).equals(".") ? Double.parseDouble("0." + clock.group(5)) : Long.parseLong(clock.group(5)) / 30.0;
            }
            return (long) (seconds * 1_000_000);
        }
        Matcher offset = OFFSET.matcher(time.trim());
        if (!offset.matches()) throw new SubtitleDecoderException("Malformed time expression: " + time);
        double value = Double.parseDouble(offset.group(1));
        switch (offset.group(2)) {
            case "h": value *= 3600; break;
            case "m": value *= 60; break;
            case "ms": value /= 1000; break;
            case "f": value /= 30; break;
            // Ticks run at 10,000,000 per second and frames at 30 whatever the document sets;
            // media3 reads ttp:tickRate and ttp:frameRate, defaulting to 1 tick per second.
            case "t": value /= 10_000_000; break;
            default: break;
        }
        return (long) (value * 1_000_000);
    }
}
