// Stands in for media3's HlsPlaylistParser: keeps the tag lines of a media playlist, and the
// variant URLs and bandwidths and codecs of a master playlist; a media playlist's SCTE tags at the
// start of the segment that follows them; its start time from its first program date time; its duration
// from its segments. Input without the #EXTM3U header is a ParserException.
package com.bitmovin.media3.exoplayer.hls.playlist;

import android.net.Uri;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.ParserException;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylistParser implements ParsingLoadable.Parser<HlsPlaylist> {
    @Override
    public HlsPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        List<String> tags = new ArrayList<>();
        boolean hasProgramDateTime = false;
        String line = reader.readLine();
        if (line == null || !line.trim().startsWith("#EXTM3U")) {
            throw ParserException.createForMalformedManifest("Input does not start with the #EXTM3U header.", null);
        }
        List<Uri> variantUrls = new ArrayList<>();
        List<Format> variantFormats = new ArrayList<>();
        Format.Builder variant = null;
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        List<ScteTag> scteTags = new ArrayList<>();
        long segmentStartUs = 0;
        long startTimeUs = 0;
        long segmentDurationUs = 0;
        HlsMediaPlaylist.Segment initSegment = null;
        String keyUri = null;
        com.bitmovin.media3.common.DrmInitData drmInitData = null;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                // A variant without BANDWIDTH gets -1 here, while media3's parser throws a
                // ParserException for the missing attribute.
                variant = new Format.Builder().setPeakBitrate(Integer.parseInt(attribute(line, "BANDWIDTH", "-1")))
                        .setCodecs(attribute(line, "CODECS", null));
                String resolution = attribute(line, "RESOLUTION", null);
                if (resolution != null) {
                    variant.setWidth(Integer.parseInt(resolution.split("x")[0])).setHeight(Integer.parseInt(resolution.split("x")[1]));
                }
            } else if (variant != null && !line.isEmpty() && !line.startsWith("#")) {
                variantUrls.add(Uri.parse(java.net.URI.create(uri.toString()).resolve(line).toString()));
                variantFormats.add(variant.setId(Integer.toString(variantFormats.size())).build());
                variant = null;
            } else if (line.startsWith("#EXTINF:")) {
                segmentDurationUs = (long) (Double.parseDouble(line.substring(8).split(",")[0]) * 1_000_000);
            } else if (line.startsWith("#EXT-X-MAP")) {
                initSegment = new HlsMediaPlaylist.Segment(attribute(line, "URI", null), null, 0, 0, null);
            } else if (line.startsWith("#EXT-X-SCTE35:")) {
                scteTags.add(new ScteTag(line.substring(14), segmentStartUs));
            } else if (line.startsWith("#EXT-X-CUE") || line.startsWith("#EXT-OATCLS-SCTE35")) {
                // A cue tag becomes one attribute: its name, and its value when it has one.
                scteTags.add(new ScteTag(line.substring(1).replaceFirst(":", "="), segmentStartUs));
            } else if (line.startsWith("#EXT-X-KEY")) {
                keyUri = attribute(line, "URI", null);
                // A Widevine key carries its PSSH box in a base64 data URI.
                if ("urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed".equalsIgnoreCase(attribute(line, "KEYFORMAT", null)) && keyUri != null) {
                    byte[] pssh = android.util.Base64.decode(keyUri.substring(keyUri.indexOf(',') + 1), android.util.Base64.DEFAULT);
                    drmInitData = new com.bitmovin.media3.common.DrmInitData(null, java.util.Collections.singletonList(
                            new com.bitmovin.media3.common.DrmInitData.SchemeData(com.bitmovin.media3.common.C.WIDEVINE_UUID, null, "video/mp4", pssh)));
                } else if ("NONE".equals(attribute(line, "METHOD", null))) {
                    drmInitData = null;
                }
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                segments.add(new HlsMediaPlaylist.Segment(line, initSegment, segmentStartUs, segmentDurationUs, keyUri));
                segments.get(segments.size() - 1).drmInitData = drmInitData;
                segmentStartUs += segmentDurationUs;
            }
            if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME:") && !hasProgramDateTime) {
                startTimeUs = java.time.OffsetDateTime.parse(line.substring(25)).toInstant().toEpochMilli() * 1000 - segmentStartUs;
            }
            if (line.startsWith("#EXT")) {
                tags.add(line);
                hasProgramDateTime |= line.startsWith("#EXT-X-PROGRAM-DATE-TIME");
            }
        }
        if (!variantUrls.isEmpty()) {
            return new HlsMultivariantPlaylist(uri.toString(), tags, variantUrls, variantFormats);
        }
        HlsMediaPlaylist mediaPlaylist = new HlsMediaPlaylist(uri.toString(), tags, hasProgramDateTime, segments);
        mediaPlaylist.scteTags = scteTags;
        mediaPlaylist.startTimeUs = startTimeUs;
        mediaPlaylist.durationUs = segmentStartUs;
        return mediaPlaylist;
    }

    private static String attribute(String line, String name, String defaultValue) {
        Matcher matcher = Pattern.compile("[:,]" + name + "=(\"([^\"]*)\"|[^,]*)").matcher(line);
        return matcher.find() ? (matcher.group(2) != null ? matcher.group(2) : matcher.group(1)) : defaultValue;
    }
}
