package app.resourceids;

/**
 * Attribute id array and the positions into it used when reading styled attributes.
 */
public final class StyleableIds {
    /**
     * Ids of this app's attr type (0x7f01). Order matters: the index constants below point into
     * this array, so inserting or removing entries shifts them.
     */
    public static final int[] attributeIds = {0x7f010027, 0x7f010028, 0x7f010038, 0x7f01003e, 0x7f01004a, 0x7f01005d, 0x7f01005e,
            0x7f010083, 0x7f01016c, 0x7f010194, 0x7f01023c, 0x7f01023d, 0x7f010263, 0x7f01028a,
            0x7f01039f, 0x7f0103a0, 0x7f0103a1, 0x7f0103a2, 0x7f0103a3, 0x7f0103a4, 0x7f0103cf,
            0x7f0103d0, 0x7f0103dc, 0x7f0103dd, 0x7f0103de, 0x7f0103df, 0x7f0103e0, 0x7f0103fe,
            0x7f010403, 0x7f010404, 0x7f010405, 0x7f010406, 0x7f010408, 0x7f010431, 0x7f010432,
            0x7f010433, 0x7f010446, 0x7f0104c2, 0x7f0104df, 0x7f0104f3, 0x7f0104f9, 0x7f0104fa};

    /**
     * Each index is a position into attributeIds and must stay below its length of 42.
     */
    public static final int flagIndex = 12;
    public static final int autoplayEnabledIndex = 14;
    public static final int mutedIndex = 15;
    public static final int timeShiftEnabledIndex = 16;
    public static final int playerUiCssIndex = 33;
    public static final int playerUiJsIndex = 34;
    public static final int supplementalPlayerUiCssIndex = 35;
}
