// Stands in for media3's DefaultDownloadIndex: one file per download in a folder named after the table.
package com.bitmovin.media3.exoplayer.offline;

import android.net.Uri;
import com.bitmovin.media3.common.StreamKey;
import com.bitmovin.media3.database.DatabaseProvider;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultDownloadIndex implements WritableDownloadIndex {
    private final DatabaseProvider databaseProvider;
    protected String tableName;

    public DefaultDownloadIndex(DatabaseProvider databaseProvider, String tableName) {
        this.databaseProvider = databaseProvider;
        this.tableName = tableName;
    }

    /**
     * Downloads are kept as one file each under the provider's database folder, not as rows of a
     * table in its database as in media3.
     */
    private File folder() {
        File folder = new File(databaseProvider.getDatabaseFolder(), Integer.toHexString(tableName.hashCode()));
        folder.mkdirs();
        return folder;
    }

    private File fileOf(String id) {
        return new File(folder(), Integer.toHexString(id.hashCode()) + "_" + id.length());
    }

    @Override
    public synchronized Download getDownload(String id) throws IOException {
        File file = fileOf(id);
        return file.exists() ? read(file) : null;
    }

    @Override
    public synchronized DownloadCursor getDownloads(int... states) throws IOException {
        List<Download> downloads = new ArrayList<>();
        File[] files = folder().listFiles();
        if (files != null) {
            // Sorting by file name orders downloads by id hash, while media3 returns them ordered
            // by start time.
            Arrays.sort(files);
            for (File file : files) {
                Download download = read(file);
                boolean wanted = states.length == 0;
                for (int state : states) wanted |= download.state == state;
                if (wanted) downloads.add(download);
            }
        }
        return new DownloadCursor(downloads);
    }

    @Override
    public synchronized void putDownload(Download download) throws IOException {
        DownloadRequest request = download.request;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(request.id)))) {
            out.writeUTF(request.id);
            out.writeUTF(request.uri.toString());
            out.writeUTF(request.mimeType != null ? request.mimeType : "");
            out.writeInt(request.streamKeys.size());
            for (StreamKey key : request.streamKeys) {
                out.writeInt(key.periodIndex);
                out.writeInt(key.groupIndex);
                out.writeInt(key.streamIndex);
            }
            out.writeInt(request.data.length);
            out.write(request.data);
            out.writeInt(download.state);
            out.writeLong(download.startTimeMs);
            out.writeLong(download.updateTimeMs);
            out.writeLong(download.contentLength);
            out.writeInt(download.stopReason);
            out.writeInt(download.failureReason);
            out.writeLong(download.getBytesDownloaded());
            out.writeFloat(download.getPercentDownloaded());
        }
    }

    @Override
    public synchronized void removeDownload(String id) {
        // The result of delete is ignored, whereas media3's index throws a DatabaseIOException
        // when its write fails.
        fileOf(id).delete();
    }

    private static Download read(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            String id = in.readUTF();
            Uri uri = Uri.parse(in.readUTF());
            String mimeType = in.readUTF();
            List<StreamKey> keys = new ArrayList<>();
            for (int i = in.readInt(); i > 0; i--) {
                keys.add(new StreamKey(in.readInt(), in.readInt(), in.readInt()));
            }
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            DownloadRequest request = new DownloadRequest(id, uri, mimeType.isEmpty() ? null : mimeType, keys, data);
            int state = in.readInt();
            long start = in.readLong();
            long update = in.readLong();
            long length = in.readLong();
            int stopReason = in.readInt();
            int failureReason = in.readInt();
            DownloadProgress progress = new DownloadProgress();
            progress.bytesDownloaded = in.readLong();
            progress.percentDownloaded = in.readFloat();
            return new Download(request, state, start, update, length, stopReason, failureReason, progress);
        }
    }
}
