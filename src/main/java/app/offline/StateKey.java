/*
 * Value key that identifies one track by period, group and track index. Equality and hashing cover
 * all three indices, so the key works in hash maps and sets.
 */
package app.offline;

final class StateKey {
    private final int groupIndex;
    private final int periodIndex;
    private final int trackIndex;

    /**
     * Takes its arguments in the order period, group, track, which differs from the order in which
     * the fields are declared.
     */
    public StateKey(int periodIndex, int groupIndex, int trackIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StateKey)) {
            return false;
        }
        StateKey stateKey = (StateKey) other;
        if (this.periodIndex != stateKey.periodIndex || this.groupIndex != stateKey.groupIndex || this.trackIndex != stateKey.trackIndex) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 combination: (1, 2, 3) hashes to (1*31+2)*31+3 = 1026. Int
        // overflow only wraps, which does no harm to hashing.
        return (((this.periodIndex * 31) + this.groupIndex) * 31) + this.trackIndex;
    }

    @Override
    public String toString() {
        return "StateKey(periodIndex=" + this.periodIndex + ", groupIndex=" + this.groupIndex + ", trackIndex=" + this.trackIndex + ")";
    }
}
