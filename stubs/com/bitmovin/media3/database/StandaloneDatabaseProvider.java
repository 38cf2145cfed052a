// Stands in for media3's StandaloneDatabaseProvider: a folder in the app's databases directory.
package com.bitmovin.media3.database;

import android.content.Context;
import java.io.File;

public final class StandaloneDatabaseProvider implements DatabaseProvider {
    private final File folder;

    public StandaloneDatabaseProvider(Context context) {
        // Only a path, nothing is created; media3 opens an SQLite database.
        folder = context.getApplicationContext().getDatabasePath("exoplayer_internal").getAbsoluteFile();
    }

    @Override
    public File getDatabaseFolder() {
        return folder;
    }
}
