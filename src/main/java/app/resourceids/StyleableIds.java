package app.resourceids;

/**
 * Attribute id array and the positions into it used when reading styled attributes.
 */
public final class StyleableIds {
    /**
     * Order matters: the index constants below point into this array, so inserting or removing
     * entries shifts them.
     */
    public static final int[] attributeIds = {2130968615, 2130968616, 2130968632, 2130968638, 2130968650, 2130968669,
            2130968670, 2130968707, 2130968940, 2130968980, 2130969148, 2130969149, 2130969187, 2130969226, 2130969503,
            2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969551, 2130969552, 2130969564, 2130969565,
            2130969566, 2130969567, 2130969568, 2130969598, 2130969603, 2130969604, 2130969605, 2130969606, 2130969608,
            2130969649, 2130969650, 2130969651, 2130969670, 2130969794, 2130969823, 2130969843, 2130969849, 2130969850};

    /**
     * Each code is an index into attributeIds and must stay below its length of 42.
     */
    public static final int codeA = 12;
    public static final int codeB = 14;
    public static final int codeC = 15;
    public static final int codeD = 16;
    public static final int codeE = 33;
    public static final int codeF = 34;
    public static final int codeG = 35;
}
