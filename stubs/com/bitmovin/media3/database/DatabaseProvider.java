// Stands in for media3's DatabaseProvider: here the folder the download index keeps its files in.
package com.bitmovin.media3.database;

import java.io.File;

public interface DatabaseProvider {
    /**
     * media3 gives SQLite databases instead of a folder.
     */
    File getDatabaseFolder();
}
