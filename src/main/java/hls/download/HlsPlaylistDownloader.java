package hls.download;

import android.net.Uri;

import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistParser;
import com.bitmovin.media3.exoplayer.hls.playlist.b_2;
import com.bitmovin.media3.exoplayer.hls.playlist.c_2;

import data.DataRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import media.MediaConfig;

import offline.ManifestDownloader;

import playlist.Playlist;

import util.UriResolver;

/** A {@link ManifestDownloader} for HLS playlists. */
public class HlsPlaylistDownloader
    extends ManifestDownloader<Playlist> {

  /**
   * @param config Source configuration
   * @param cacheFactory Cache data source factory
   * @param executor An {@link Executor} for the download tasks
   */
  public HlsPlaylistDownloader(
      MediaConfig config,
      com.bitmovin.media3.datasource.cache.a_2.c_2 cacheFactory,
      Executor executor) {
    // Defaults to a new HlsPlaylistParser and a minRequiredProgress of 20000.
    this(config, new HlsPlaylistParser(), cacheFactory, executor, 20000L);
  }

  /**
   * @param config Source configuration
   * @param parser A parser of hls playlist
   * @param cacheFactory Cache data source factory
   * @param executor An {@link Executor} for the download tasks
   */
  public HlsPlaylistDownloader(
      MediaConfig config,
      com.bitmovin.media3.exoplayer.upstream.c_2.a_2<Playlist> parser,
      com.bitmovin.media3.datasource.cache.a_2.c_2 cacheFactory,
      Executor executor,
      long minRequiredProgress) {
    super(config, parser, cacheFactory, executor, minRequiredProgress);
  }

  /**
   * Appends one request per source, keeping the order of sources; sources itself is only read.
   */
  private void addAllUris(List<Uri> sources, List<DataRequest> uris) {
    for (int i = 0; i < sources.size(); i++) {
      uris.add(createDataSpec(sources.get(i)));
    }
  }

  /**
   * Queues the keyUri request, if any, before the segment, and both get the same startUs. The
   * segment itself is always queued, but a keyUri is queued only the first time it is seen.
   */
  private void addSegments(
      b_2 mediaPlaylist,
      b_2.d_2 segment,
      HashSet<Uri> addedUris,
      ArrayList<Segment> out) {
    String baseUri = mediaPlaylist.baseUri;
    long startUs = mediaPlaylist.h + segment.e;
    if (segment.g != null) {
      Uri keyUri = UriResolver.resolve(baseUri, segment.g);
      // HashSet.add returns false for a URI already queued, so a keyUri shared by many segments or
      // playlists is requested once.
      if (addedUris.add(keyUri)) {
        out.add(new Segment(startUs, createDataSpec(keyUri)));
      }
    }
    Uri segmentUri = UriResolver.resolve(baseUri, segment.a);
    DataRequest dataSpec = new DataRequest(segmentUri, segment.i, segment.j);
    out.add(new Segment(startUs, dataSpec));
  }

    @Override
    public List<Segment> getSegments(com.bitmovin.media3.datasource.a_2 dataSource, Playlist manifest,
            boolean allowIncompleteList)
            throws IOException, InterruptedException {
    // A multivariant playlist fans out to each media playlist it lists. Any other manifest is
    // fetched as a single media playlist at its baseUri.
    ArrayList<DataRequest> mediaPlaylistDataSpecs = new ArrayList<>();
    if (manifest instanceof c_2) {
      c_2 multivariantPlaylist = (c_2) manifest;
      addAllUris(multivariantPlaylist.d, mediaPlaylistDataSpecs);
    } else {
      mediaPlaylistDataSpecs.add(createDataSpec(Uri.parse(manifest.baseUri)));
    }

    ArrayList<Segment> segments = new ArrayList<>();
    HashSet<Uri> addedUris = new HashSet<>();
    for (DataRequest dataSpec : mediaPlaylistDataSpecs) {
      // The media playlist request is queued at time 0 before it is fetched, so it stays in the
      // list even if the fetch below fails.
      segments.add(new Segment(0, dataSpec));
      b_2 mediaPlaylist;
      try {
        mediaPlaylist = (b_2) getManifest(dataSource, dataSpec, allowIncompleteList);
      } catch (IOException e) {
        // Without allowIncompleteList, the first failed playlist aborts the whole listing.
        if (allowIncompleteList) {
          // Ignore failure to download a media playlist and continue.
          continue;
        } else {
          throw e;
        }
      }
      List<b_2.d_2> hlsSegments = mediaPlaylist.r;
      b_2.d_2 lastInitSegment = null;
      for (int i = 0; i < hlsSegments.size(); i++) {
        b_2.d_2 segment = hlsSegments.get(i);
        b_2.d_2 initSegment = segment.b;
        // The check is by reference, so a run of segments sharing one init segment object queues
        // it once. It is queued again whenever a different object appears.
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
