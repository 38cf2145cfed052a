/*
 * Media3 DataSink that writes raw bytes to a local file whose path is the DataSpec URI string; IO
 * failures are rethrown without being declared.
 */
package thumbnail.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.bitmovin.media3.datasource.DataSink;
import com.bitmovin.media3.datasource.DataSpec;

public class FileSink implements DataSink {
  private OutputStream stream;

  @Override
  public void open(DataSpec dataSpec) {
    try {
      File file = new File(dataSpec.uri.toString());
      // FileOutputStream truncates any existing file at that path.
      stream = new FileOutputStream(file);
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  @Override
  public void close() {
    try {
      OutputStream outputStream = stream;
      // The stream is null before the first open, so closing an unopened sink does nothing.
      if (outputStream != null) {
        outputStream.close();
      }
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  @Override
  public void write(byte[] buffer, int offset, int length) {
    try {
      stream.write(buffer, offset, length);
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(
      Throwable throwable) throws T {
    // Callers infer T as RuntimeException, so no throws clause is needed; the method never returns
    // normally.
    throw (T) throwable;
  }
}
