/*
 * Enum of three states, with its entries cached in a static list.
 */
package offline;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum OfflineState {
    None,
    Paused,
    Resumed;

    private static final EnumEntries<OfflineState> STATE_LOOKUP = EnumEntriesKt.enumEntries(values());
}
