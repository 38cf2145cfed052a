package thumbnail.cache;

import android.net.Uri;
import android.util.Pair;

import c3.v_2;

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

import m2.g_2;

/**
 * Downloads a thumbnail list and every image it names into local files, tracking progress.
 */
public class ThumbnailCacheTask implements v_2 {
  private static ao.d_2 LOG = ao.f_2.l(ThumbnailCacheTask.class.getSimpleName());
  private final File directory;
  private final String tempPrefix;
  protected final Uri uri;
  protected final File cacheFile;
  protected final com.bitmovin.media3.datasource.cache.a_2 cache;
  protected final FileSink sink;
  protected final com.bitmovin.media3.datasource.a_2 upstream;
  protected final PriorityTaskManager taskManager;
  private List thumbnails;
  private volatile int thumbnailCount;
  private volatile int completedCount;
  private volatile long bytesRead;
  private final AtomicBoolean cancelled;

  public ThumbnailCacheTask(Uri uri0, File file, com.bitmovin.media3.datasource.cache.a_2.c_2 cacheFactory) {
    this.uri = uri0;
    this.cacheFile = file;
    this.directory = file.getParentFile();
    this.tempPrefix = (new File(this.directory, "thn-")).toString();
    this.cache = cacheFactory.d();
    this.upstream = cacheFactory.c();
    this.sink = new FileSink();
    this.taskManager = cacheFactory.h();
    // -1 marks "count not known yet" so progress reports -1 until extractThumbnails runs.
    this.thumbnailCount = -1;
    this.cancelled = new AtomicBoolean();
  }

  /**
   * Percent done, e.g. 3 of 12 gives 25.0; an empty list counts as 100, unknown as -1.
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
   * Must assign names in the same order as buildFileNameMap so rewritten URIs point at the files
   * the download loop fills.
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

  private static g_2 buildDataSpec(Uri uri) {
    return new g_2.b_2().i(uri).b(1).a();
  }

  /**
   * Names are assigned by insertion order, so duplicate URIs share one file: three thumbnails over
   * two distinct URIs give thn-0 and thn-1.
   */
  private void assignCacheFileName(Map map, Thumbnail thumbnail) {
    if (!map.containsKey(thumbnail.getUri().toString())) {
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
  public void a(v_2.a_2 listener) throws IOException, InterruptedException {
    if (this.taskManager != null) {
      // Raises priority for the whole download; the finally block always lowers it again, even on
      // failure.
      this.taskManager.a(-1000);
    }

    try {
      List uriPairs = this.extractThumbnails();
      // 128 KiB copy buffer reused across all files.
      byte[] buffer = new byte[131072];
      this.cacheFile.getParentFile().mkdirs();
      this.cacheFile.createNewFile();
      // The index file is written before images download, so it can name files that do not exist
      // yet.
      ThumbnailWriter.write(new FileOutputStream(this.cacheFile, false), this
          .buildThumbnailUris(this.thumbnails));

      for(int i = 0; i < uriPairs.size(); ++i) {
        // Checked per file and per chunk so cancel() stops the copy between reads.
        throwIfInterrupted(this.cancelled);
        boolean complete = false;

        try {
          g_2 src = new g_2(Uri.parse((String)((Pair)uriPairs.get(i)).first));
          g_2 dst = new g_2(Uri.parse((String)((Pair)uriPairs.get(i)).second));
          this.upstream.b(src);
          this.sink.b(dst);

          while(true) {
            if (complete) {
              synchronized(this) {
                ++this.completedCount;
                if (listener != null) {
                  listener.a(-1L, this.bytesRead, this.computeProgress());
                }
              }

              break;
            }

            int len = this.upstream.read(buffer, 0, buffer.length);
            if (len == -1) {
              complete = true;
            } else {
              throwIfInterrupted(this.cancelled);
              this.sink.f(buffer, 0, len);
              synchronized(this) {
                this.bytesRead += (long)len;
                if (listener != null) {
                  listener.a(-1L, this.bytesRead, this.computeProgress());
                }
              }
            }
          }
        } finally {
          // Closes both ends even when a read or write throws, before the next file opens.
          this.sink.close();
          this.upstream.close();
        }
      }
    } finally {
      if (this.taskManager != null) {
        this.taskManager.d(-1000);
      }

    }
  }

  protected List loadThumbnails(com.bitmovin.media3.datasource.a_2 dataSource, Uri uri0) {
    return (List) com.bitmovin.media3.exoplayer.upstream.c_2.h(
        dataSource,
        new AdBuffetFallback(),
        buildDataSpec(uri0),
        10004
    );
  }

  @Override
  public void cancel() {
    this.cancelled.set(true);
  }

  /**
   * Resets counters and drops files already on disk, counting them as done, so a rerun only
   * fetches what is missing.
   */
  public List extractThumbnails() {
    this.thumbnails = this.loadThumbnails(this.upstream, this.uri);
    this.thumbnailCount = this.thumbnails.size();
    this.completedCount = 0;
    this.bytesRead = 0L;
    Map fileNamesMap = this.buildFileNameMap(this.thumbnails);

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
    // Deleting follows the cached list, so files are found by the same naming order used when
    // downloading.
    try {
      // Keeps the IOException handler valid; loading may throw it undeclared.
      if (false) {
        throw (IOException) null;
      }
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
        // Always clears the cache entry for the list, even if file deletion failed.
        this.cache.r().j(this.cache.s().a(buildDataSpec(this.uri)));
    }

  }
}
