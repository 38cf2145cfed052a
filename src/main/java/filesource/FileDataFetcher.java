/*
 * Glide Resource that wraps a File as it is through SimpleResource, adding no behaviour of its
 * own.
 */
package filesource;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

public class FileDataFetcher extends SimpleResource<File> {
    public FileDataFetcher(File data) {
        super(data);
    }
}
