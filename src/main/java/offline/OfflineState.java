package offline;

import enums.EnumEntryList;
import enums.EnumEntryLists;

/**
 * STATE_LOOKUP is built from values(), so the declaration order here sets its order.
 */
enum OfflineState {
    None,
    Paused,
    Resumed;

    private static final EnumEntryList STATE_LOOKUP = EnumEntryLists.of(values());
}
