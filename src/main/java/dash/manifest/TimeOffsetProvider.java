package dash.manifest;

/**
 * Implemented by segment bases that carry their own availability time offset, which the parser
 * reads back when building representations.
 */
public interface TimeOffsetProvider {

    /**
     * Returns the availability time offset in microseconds.
     */
    long getOffset();

}
