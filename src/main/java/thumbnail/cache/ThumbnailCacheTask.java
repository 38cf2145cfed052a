/*
 * Caches a thumbnail list and its images as local files for a Media3 Downloader. extractThumbnails
 * parses the list at uri, gives each distinct image URI a path beside cacheFile and drops those
 * already on disk. download then writes a rewritten list to cacheFile and copies each remaining
 * image through FileSink, reporting progress as it goes. cancel sets a flag that is polled while
 * copying, and remove deletes the files and the cached list.
 */
package thumbnail.cache;

import android.net.Uri;
import android.util.Pair;

import com.bitmovin.media3.exoplayer.offline.Downloader;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.cache.CacheDataSource;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;

import com.bitmovin.media3.common.PriorityTaskManager;
import com.bitmovin.player.api.media.thumbnail.Thumbnail;

import app.events2.ThumbnailUtils;
import app.hls.SubtitleUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.bitmovin.media3.datasource.DataSpec;

public class ThumbnailCacheTask implements Downloader {
  private static org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(ThumbnailCacheTask.class.getSimpleName());
  private final File directory;
  private final String tempPrefix;
  protected final Uri uri;
  protected final File cacheFile;
  protected final CacheDataSource cache;
  protected final FileSink sink;
  protected final DataSource upstream;
  protected final PriorityTaskManager taskManager;
  private List thumbnails;
  /**
   * Counts distinct image URIs, not thumbnails; it stays -1 until extractThumbnails runs, which
   * makes computeProgress report -1.
   */
  private volatile int thumbnailCount;
  private volatile int completedCount;
  private volatile long bytesRead;
  private final AtomicBoolean cancelled;

  public ThumbnailCacheTask(Uri uri0, File file, CacheDataSource.Factory cacheFactory) {
    this.uri = uri0;
    this.cacheFile = file;
    this.directory = file.getParentFile();
    // With directory d this is d/thn-, so images land in d/thn-0, d/thn-1 and so on beside
    // cacheFile.
    this.tempPrefix = (new File(this.directory, "thn-")).toString();
    this.cache = cacheFactory.createDataSource();
    this.upstream = cacheFactory.createDataSourceForDownloading();
    this.sink = new FileSink();
    this.taskManager = cacheFactory.getUpstreamPriorityTaskManager();
    this.thumbnailCount = -1;
    this.cancelled = new AtomicBoolean();
  }

  /**
   * Gives the percentage of distinct images done, e.g. 3 of 4 gives 75.0; zero images counts as
   * 100 and an unknown total as -1.
   */
  private final float computeProgress() {
    int n = this.thumbnailCount;
    int m = this.completedCount;
    if (n != -1 && m != -1) {
      return n != 0 ? m * 100.0F / n : 100.0F;
    } else {
      return -1.0F;
    }
  }

  /**
   * Names must be assigned in the same first-seen order as in buildFileNameMap, so each rewritten
   * URI matches a file that download writes; thumbnails sharing an image URI share one file, e.g.
   * a.jpg, a.jpg, b.jpg become thn-0, thn-0, thn-1.
   */
  private List buildThumbnailUris(List list) {
    List result = new ArrayList<>();
    Map fileNames = new HashMap<>();
    Iterator iterator = list.iterator();

    while (iterator.hasNext()) {
      Thumbnail thumbnail = (Thumbnail) iterator.next();
      assignCacheFileName(fileNames, thumbnail);
      result.add(ThumbnailUtils.withUri(thumbnail, Uri.parse("file://" + (String) fileNames.get(thumbnail.getUri().toString()))));
    }

    return result;
  }

  private static DataSpec buildDataSpec(Uri uri) {
    return new DataSpec(uri);
  }

  private void assignCacheFileName(Map map, Thumbnail thumbnail) {
    if (!map.containsKey(thumbnail.getUri().toString())) {
      // Takes the map size before insertion, so names are numbered 0, 1, 2 by first appearance and
      // repeats keep their first name.
      String name = this.tempPrefix + map.size();
      map.put(thumbnail.getUri().toString(), name);
    }
  }

  private static void throwIfInterrupted(AtomicBoolean cancelled) throws InterruptedException {
    if (Thread.interrupted() || cancelled != null && cancelled.get()) {
      throw new InterruptedException();
    }
  }

  private Map buildFileNameMap(List list) {
    HashMap map = new HashMap();
    Iterator iterator = list.iterator();

    while (iterator.hasNext()) {
      Thumbnail thumbnail = (Thumbnail) iterator.next();
      this.assignCacheFileName(map, thumbnail);
    }

    return map;
  }

  @Override
  public void download(Downloader.ProgressListener listener) throws IOException, InterruptedException {
    // Registers this work at priority -1000 with the shared manager; the outer finally removes the
    // same priority even when download fails.
    if (this.taskManager != null) {
      this.taskManager.add(-1000);
    }

    try {
      // Must run first, because it fills thumbnails and resets the counters that the index and the
      // progress reports use.
      List uriPairs = this.extractThumbnails();
      byte[] buffer = new byte[131072];
      this.cacheFile.getParentFile().mkdirs();
      this.cacheFile.createNewFile();
      // The index is written before any image is copied, so it can point at files that do not
      // exist yet.
      ThumbnailWriter.write(new FileOutputStream(this.cacheFile, false), this
          .buildThumbnailUris(this.thumbnails));

      for(int i = 0; i < uriPairs.size(); ++i) {
        throwIfInterrupted(this.cancelled);
        boolean complete = false;

        try {
          // The first value of each pair is read as the remote source and the second as the local
          // destination path.
          DataSpec src = new DataSpec(Uri.parse((String)((Pair)uriPairs.get(i)).first));
          DataSpec dst = new DataSpec(Uri.parse((String)((Pair)uriPairs.get(i)).second));
          this.upstream.open(src);
          this.sink.open(dst);

          while(true) {
            if (complete) {
              synchronized(this) {
                ++this.completedCount;
                if (listener != null) {
                  // Total length is passed as -1 because only the percentage from computeProgress
                  // is known.
                  listener.onProgress(-1L, this.bytesRead, this.computeProgress());
                }
              }

              break;
            }

            int len = this.upstream.read(buffer, 0, buffer.length);
            if (len == -1) {
              complete = true;
            } else {
              throwIfInterrupted(this.cancelled);
              this.sink.write(buffer, 0, len);
              synchronized(this) {
                this.bytesRead += (long)len;
                if (listener != null) {
                  listener.onProgress(-1L, this.bytesRead, this.computeProgress());
                }
              }
            }
          }
        } finally {
          this.sink.close();
          this.upstream.close();
        }
      }
    } finally {
      if (this.taskManager != null) {
        this.taskManager.remove(-1000);
      }

    }
  }

  protected List loadThumbnails(DataSource dataSource, Uri uri0) throws IOException {
    return (List) ParsingLoadable.load(
        dataSource,
        new ThumbnailListParser(),
        buildDataSpec(uri0),
        10004
    );
  }

  @Override
  public void cancel() {
    // Only sets the flag; a running download stops at its next check with InterruptedException.
    this.cancelled.set(true);
  }

  /**
   * Files already on disk count as done and are dropped from the work list, so a rerun copies only
   * the rest; e.g. 5 distinct images with 2 present give thumbnailCount 5, completedCount 2, 3
   * pairs and 40 percent progress.
   */
  public List extractThumbnails() throws IOException {
    this.thumbnails = this.loadThumbnails(this.upstream, this.uri);
    this.completedCount = 0;
    this.bytesRead = 0L;
    Map fileNamesMap = this.buildFileNameMap(this.thumbnails);
    this.thumbnailCount = fileNamesMap.size();

    for(Iterator it = fileNamesMap.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry)it.next();
      if (new File((String)entry.getValue()).exists()) {
        synchronized(this) {
          ++this.completedCount;
        }
        it.remove();
      }
    }

    return SubtitleUtils.toPairList(fileNamesMap);
  }

  @Override
  public void remove() {
    try {
      // Keeps the IOException handler valid; loading may throw it undeclared.
      if (false) {
        throw (IOException) null;
      }
      // Reparses the list through cache, which rebuilds the same first-seen names when the list is
      // unchanged.
      Map fileNames = this.buildFileNameMap(this.loadThumbnails(this.cache, this.uri));
      Iterator iterator = fileNames.entrySet().iterator();

      while(iterator.hasNext()) {
        Map.Entry entry = (Map.Entry)iterator.next();
        (new File((String)entry.getValue())).delete();
      }

      this.cacheFile.delete();
      this.cacheFile.getParentFile().delete();
    } catch (IOException ignored) {
    } finally {
        // Runs even when loading the list fails, so the cached copy of the list at uri is dropped
        // anyway.
        this.cache.getCache().removeResource(this.cache.getCacheKeyFactory().buildCacheKey(buildDataSpec(this.uri)));
    }

  }
}
