/*
 * Chooses on each open where a URI is read from. Protocol-relative and other non-local URIs go to
 * the shared network source, and local file URIs go to an asset or file source. Asset and content
 * schemes go to the matching Android sources. Reads, URI and headers then come from the chosen
 * source until close clears it. Transfer listeners are collected so that each freshly built local
 * source gets all of them before it opens.
 */
package app.network;

import android.content.Context;
import android.net.Uri;

import com.bitmovin.media3.datasource.AssetDataSource;
import com.bitmovin.media3.datasource.ContentDataSource;
import com.bitmovin.media3.common.util.Assertions;
import com.bitmovin.media3.common.util.Util;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.FileDataSource;
import com.bitmovin.media3.datasource.TransferListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SchemeRoutingDataSource implements DataSource {

    /**
     * Every listener ever added, replayed onto each newly built local source.
     */
    private List listeners;
    private Context context;
    private final DataSource networkSource;
    private DataSource selected;

    public SchemeRoutingDataSource(Context context, TransferListener transferListener, DataSource networkSource) {
        this.networkSource = Assertions.checkNotNull(networkSource);
        this.context = context;
        ArrayList arrayList = new ArrayList();
        this.listeners = arrayList;
        arrayList.add(transferListener);
    }

    /**
     * The network source already received every listener in the constructor path or in addTransferListener, so only
     * a newly built local source needs them.
     */
    private void propagateListeners() {
        if (this.selected == this.networkSource) {
            return;
        }

        for (TransferListener transferListener : (List<TransferListener>) this.listeners) {
            this.selected.addTransferListener(transferListener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) {
        DataSource source;
        // An earlier open must be closed first; a second open without close fails this check.
        Assertions.checkState(this.selected == null);

        String scheme = dataSpec.uri.getScheme();

        // Must come before the local-file test, because a URI starting with // has no scheme and
        // Util.isLocalFileUri counts scheme-less URIs as local files.
        if (dataSpec.uri.toString().startsWith("//")) {
            source = this.networkSource;
        }
        else if (Util.isLocalFileUri(dataSpec.uri)) {
            // Local paths under /android_asset/ are read from the app's assets.
            if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                source = new AssetDataSource(this.context);
            }
            else {
                source = new FileDataSource();
            }
        }
        else if ("asset".equals(scheme)) {
            source = new AssetDataSource(this.context);
        }
        else if ("content".equals(scheme)) {
            source = new ContentDataSource(this.context);
        }
        else {
            // http, https and any unknown scheme use the network source.
            source = this.networkSource;
        }
        this.selected = source;

        // Listeners are attached before open so they see the transfer from its start.
        propagateListeners();
        return this.selected.open(dataSpec);
    }

    @Override
    public void close() {
        if (this.selected != null) {
            try {
                this.selected.close();
            } finally {
                // Cleared even if close throws, so the next open passes the state check.
                this.selected = null;
            }
        }
    }

    @Override
    public Map getResponseHeaders() {
        DataSource source = this.selected;
        // Before any open, the headers come from the interface's default rather than a selected source.
        return source == null ? DataSource.super.getResponseHeaders() : source.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        DataSource source = this.selected;
        return source == null ? null : source.getUri();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.listeners.add(transferListener);
        // The network source gets the listener at once, and a current local source gets it too.
        this.networkSource.addTransferListener(transferListener);
        DataSource source = this.selected;
        if (source != this.networkSource && source != null) {
            source.addTransferListener(transferListener);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        return this.selected.read(buffer, offset, length);
    }
}
