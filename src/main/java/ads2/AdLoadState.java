package ads2;

/**
 * Load lifecycle states of an ad; DESTROYED is the last constant.
 */
public enum AdLoadState {
    NOT_LOADED,
    LOADING,
    LOADED,
    ERROR,
    DESTROYED;

    /**
     * Holds the entries built from values(), in declaration order.
     */
    private static final am.a_2 ENTRIES = am.b_2.a(values());
}
