// Stands in for media3's DownloadService (the maker's fork): a Service started by action intents;
// told that the licence was denied, it stops.
package com.bitmovin.media3.exoplayer.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloadService extends Service {
    public static Intent getIntent(Context context, Class<? extends DownloadService> clazz, String action) {
        return new Intent(context, clazz).setAction(action);
    }

    /** The player licence was denied: no download may run, so the service stops. */
    public void onLicenseDenied() {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Gives null here, unlike media3, which throws UnsupportedOperationException.
        return null;
    }
}
