package ads2;

/** Ad systems; one player and one loader serve each. */
public enum AdSystem2 {
    Bitmovin,
    Ima,
    Progressive;

    /**
     * Holds the entries built from values(), in declaration order.
     */
    private static final kotlin.enums.EnumEntries<AdSystem2> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    /** Names the types of the item's sources, for messages. */
    public static String describe(com.bitmovin.player.api.advertising.AdItem adItem) {
        return java.util.Arrays.toString(
            java.util.Arrays.stream(adItem.getSources()).map(source -> source.getType()).toArray());
    }
}
