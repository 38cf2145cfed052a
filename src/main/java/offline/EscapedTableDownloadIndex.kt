package offline

import android.database.DatabaseUtils
import com.bitmovin.media3.database.DatabaseProvider
import com.bitmovin.media3.exoplayer.offline.DefaultDownloadIndex

/**
 * DownloadIndex implementation that escapes the table name before it is used in SQL
 */
class EscapedTableDownloadIndex(
    databaseProvider: DatabaseProvider,
    tableName: String
) : DefaultDownloadIndex(databaseProvider, tableName) {
    /**
     * Runs after the superclass constructor, so any use of the table name inside that constructor
     * still sees the unquoted value.
     */
    init {
        // Quote the table name so it can be used safely in SQL statements.
        this.tableName = DatabaseUtils.sqlEscapeString(tableName)
    }
}
