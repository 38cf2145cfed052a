/*
 * Lists the five load states an ad can report, including ERROR and DESTROYED.
 */
package ads2;

public enum AdLoadState {
    NOT_LOADED,
    LOADING,
    LOADED,
    ERROR,
    DESTROYED;

    private static final kotlin.enums.EnumEntries<AdLoadState> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
