package ads2;

/** Ad systems. */
public enum AdSystem2 {
    Bitmovin,
    Ima,
    Progressive;

    /**
     * Holds the entries built from values(), in declaration order.
     */
    private static final am.a_2 ENTRIES = am.b_2.a(values());
}
