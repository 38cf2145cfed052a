package offline

import android.database.DatabaseUtils
import com.bitmovin.media3.exoplayer.offline.a_2

/**
 * DownloadIndex implementation that escapes the table name before it is used in SQL
 */
class EscapedTableDownloadIndex(
    databaseProvider: l2.a_2,
    tableName: String
) : a_2(databaseProvider, tableName) {
    /**
     * Runs after the superclass constructor, so any use of the table name inside that constructor
     * still sees the unquoted value.
     */
    init {
        // Quote the table name so it can be used safely in SQL statements.
        this.b = DatabaseUtils.sqlEscapeString(tableName)
    }
}
