package app.network;

import android.content.Context;
import android.net.Uri;

import com.bitmovin.media3.datasource.AssetDataSource;
import com.bitmovin.media3.datasource.ContentDataSource;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.FileDataSource;

import j2.u0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks a source per open by URI: network-path references go to the network source, local files to
 * file or asset sources, asset and content schemes to their own sources, and anything else to the
 * network source.
 */
class SchemeRoutingDataSource implements DataSource {

    private List listeners;
    private Context context;
    private final DataSource networkSource;
    private DataSource selected;

    public SchemeRoutingDataSource(Context context, m2.m_2 transferListener, DataSource networkSource) {
        this.networkSource = j2.a_2.e(networkSource);
        this.context = context;
        ArrayList arrayList = new ArrayList();
        this.listeners = arrayList;
        arrayList.add(transferListener);
    }

    /**
     * The network source already received every listener in the constructor path or in o, so only
     * a newly built local source needs them.
     */
    private void propagateListeners() {
        if (this.selected == this.networkSource) {
            return;
        }

        for (m2.m_2 transferListener : (List<m2.m_2>) this.listeners) {
            this.selected.o(transferListener);
        }
    }

    @Override
    public long b(m2.g_2 dataSpec) {
        DataSource source;
        // Opening twice without close fails this check, since selected is cleared only by close.
        j2.a_2.g(this.selected == null);

        String scheme = dataSpec.a.getScheme();

        // Checked first so that "//host" references are never mistaken for local paths.
        if (dataSpec.a.toString().startsWith("//")) {
            source = this.networkSource;
        }
        else if (u0_2.J0(dataSpec.a)) {
            // File paths under /android_asset/ are read from the app's assets rather than the file
            // system.
            if (dataSpec.a.getPath().startsWith("/android_asset/")) {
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
            source = this.networkSource;
        }
        this.selected = source;

        propagateListeners();
        return this.selected.b(dataSpec);
    }

    @Override
    public void close() {
        // Selected is cleared even if close throws, so the next open is allowed.
        if (this.selected != null) {
            try {
                this.selected.close();
            } finally {
                this.selected = null;
            }
        }
    }

    @Override
    public Map d() {
        DataSource source = this.selected;
        // Before any open, the headers come from m2.d_2.a rather than a selected source.
        return source == null ? m2.d_2.a(this) : source.d();
    }

    @Override
    public Uri m() {
        DataSource source = this.selected;
        return source == null ? null : source.m();
    }

    @Override
    public void o(m2.m_2 transferListener) {
        this.listeners.add(transferListener);
        this.networkSource.o(transferListener);
        DataSource source = this.selected;
        if (source != this.networkSource && source != null) {
            source.o(transferListener);
        }
    }

    /**
     * Calling read before open throws NullPointerException, since selected is null.
     */
    @Override
    public int read(byte[] buffer, int offset, int length) {
        return this.selected.read(buffer, offset, length);
    }
}
