/*
 * Turns an HLS manifest into the ordered list of files a SegmentDownloader must fetch. getSegments
 * first collects the media playlist addresses: every one a multivariant playlist lists, or else
 * the manifest's own base URI. For each address it lists the playlist itself, loads and parses it,
 * then adds initialization segments, encryption keys and media segments through addSegments. A set
 * of key URIs shared across all playlists keeps any key from being listed twice.
 */
package hls.download;

import android.net.Uri;

import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistParser;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;

import com.bitmovin.media3.datasource.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import com.bitmovin.media3.common.MediaItem;

import com.bitmovin.media3.exoplayer.offline.SegmentDownloader;

import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylist;

import com.bitmovin.media3.common.util.UriUtil;

/** A {@link SegmentDownloader} for HLS playlists. */
public class HlsPlaylistDownloader
    extends SegmentDownloader<HlsPlaylist> {

  /**
   * @param config Source configuration
   * @param cacheFactory Cache data source factory
   * @param executor An {@link Executor} for the download tasks
   */
  public HlsPlaylistDownloader(
      MediaItem config,
      com.bitmovin.media3.datasource.cache.CacheDataSource.Factory cacheFactory,
      Executor executor) {
    // Uses a new HlsPlaylistParser and passes 20000 as the minimum required progress.
    this(config, new HlsPlaylistParser(), cacheFactory, executor, 20000L);
  }

  /**
   * @param config Source configuration
   * @param parser A parser of hls playlist
   * @param cacheFactory Cache data source factory
   * @param executor An {@link Executor} for the download tasks
   */
  public HlsPlaylistDownloader(
      MediaItem config,
      com.bitmovin.media3.exoplayer.upstream.ParsingLoadable.Parser<HlsPlaylist> parser,
      com.bitmovin.media3.datasource.cache.CacheDataSource.Factory cacheFactory,
      Executor executor,
      long minRequiredProgress) {
    super(config, parser, cacheFactory, executor, minRequiredProgress);
  }

  private void addAllUris(List<Uri> sources, List<DataSpec> uris) {
    for (int i = 0; i < sources.size(); i++) {
      uris.add(getCompressibleDataSpec(sources.get(i)));
    }
  }

  private void addSegments(
      HlsMediaPlaylist mediaPlaylist,
      HlsMediaPlaylist.Segment segment,
      HashSet<Uri> addedUris,
      ArrayList<Segment> out) {
    String baseUri = mediaPlaylist.baseUri;
    // Start times are absolute, the playlist start plus the segment's offset, so a segment 4 s
    // into a playlist starting at 10 s gets 14 s, in microseconds.
    long startUs = mediaPlaylist.startTimeUs + segment.relativeStartTimeUs;
    if (segment.fullSegmentEncryptionKeyUri != null) {
      Uri keyUri = UriUtil.resolveToUri(baseUri, segment.fullSegmentEncryptionKeyUri);
      // Set.add returns false for a key already seen in any playlist, so ten segments sharing one
      // key yield a single key entry; media segments get no such check.
      if (addedUris.add(keyUri)) {
        out.add(new Segment(startUs, getCompressibleDataSpec(keyUri)));
      }
    }
    Uri segmentUri = UriUtil.resolveToUri(baseUri, segment.url);
    // The segment request keeps its byte range, unlike the key and playlist requests built by
    // getCompressibleDataSpec.
    DataSpec dataSpec = new DataSpec(segmentUri, segment.byteRangeOffset, segment.byteRangeLength);
    out.add(new Segment(startUs, dataSpec));
  }

    @Override
    public List<Segment> getSegments(com.bitmovin.media3.datasource.DataSource dataSource, HlsPlaylist manifest,
            boolean allowIncompleteList)
            throws IOException, InterruptedException {
    ArrayList<DataSpec> mediaPlaylistDataSpecs = new ArrayList<>();
    if (manifest instanceof HlsMultivariantPlaylist) {
      HlsMultivariantPlaylist multivariantPlaylist = (HlsMultivariantPlaylist) manifest;
      addAllUris(multivariantPlaylist.mediaPlaylistUrls, mediaPlaylistDataSpecs);
    } else {
      mediaPlaylistDataSpecs.add(getCompressibleDataSpec(Uri.parse(manifest.baseUri)));
    }

    ArrayList<Segment> segments = new ArrayList<>();
    HashSet<Uri> addedUris = new HashSet<>();
    for (DataSpec dataSpec : mediaPlaylistDataSpecs) {
      // The playlist file is listed at time zero before it is loaded, so it stays in the list even
      // when loading fails and the playlist is skipped.
      segments.add(new Segment(0, dataSpec));
      HlsMediaPlaylist mediaPlaylist;
      try {
        mediaPlaylist = (HlsMediaPlaylist) getManifest(dataSource, dataSpec, allowIncompleteList);
      } catch (IOException e) {
        if (allowIncompleteList) {
          // Ignore failure to download a media playlist and continue.
          continue;
        } else {
          throw e;
        }
      }
      List<HlsMediaPlaylist.Segment> hlsSegments = mediaPlaylist.segments;
      HlsMediaPlaylist.Segment lastInitSegment = null;
      for (int i = 0; i < hlsSegments.size(); i++) {
        HlsMediaPlaylist.Segment segment = hlsSegments.get(i);
        HlsMediaPlaylist.Segment initSegment = segment.initializationSegment;
        // Only identity with the previous init segment is checked: consecutive segments sharing
        // one object add it once, but an init segment that returns after a different one is added
        // again.
        if (initSegment != null && initSegment != lastInitSegment) {
          lastInitSegment = initSegment;
          addSegments(mediaPlaylist, initSegment, addedUris, segments);
        }

        addSegments(mediaPlaylist, segment, addedUris, segments);
      }
    }
    return segments;
  }

}
