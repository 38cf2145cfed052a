// Stands in for media3's HlsPlaylistParser: keeps the tag lines of a media playlist.
package com.bitmovin.media3.exoplayer.hls.playlist;

import android.net.Uri;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class HlsPlaylistParser implements ParsingLoadable.Parser<HlsPlaylist> {
    @Override
    public HlsPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        List<String> tags = new ArrayList<>();
        boolean hasProgramDateTime = false;
        String line = reader.readLine();
        if (line == null || !line.trim().startsWith("#EXTM3U")) {
            throw new IOException("Input does not start with the #EXTM3U header.");
        }
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXT")) {
                tags.add(line);
                hasProgramDateTime |= line.startsWith("#EXT-X-PROGRAM-DATE-TIME");
            }
        }
        return new HlsMediaPlaylist(uri.toString(), tags, hasProgramDateTime);
    }
}
