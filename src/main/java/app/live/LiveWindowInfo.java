/*
 * Live variant of LiveWindowInformation that adds a suggested live edge and a start position, both
 * positions within the window, and folds them into equals, hashCode and toString.
 */
package app.live;

public final class LiveWindowInfo extends LiveWindowInformation {
    private final long suggestedLiveEdgeInWindow;
    private final long startPositionInWindow;

    public LiveWindowInfo(long windowStartTime, long sessionStartTime, long localSessionStartTime, boolean areStartTimesSynthesized, long duration, Long elapsedRealTimeEpochOffset, long suggestedLiveEdgeInWindow, long startPositionInWindow) {
        super(windowStartTime, sessionStartTime, localSessionStartTime, areStartTimesSynthesized, duration, elapsedRealTimeEpochOffset);
        this.suggestedLiveEdgeInWindow = suggestedLiveEdgeInWindow;
        this.startPositionInWindow = startPositionInWindow;
    }

    @Override // app.live.LiveWindowInformation
    public boolean equals(Object object0) {
        // Equal only to another LiveWindowInfo whose inherited fields and both extra positions
        // match.
        return this == object0 || object0 instanceof LiveWindowInfo && super.equals(object0) && this.suggestedLiveEdgeInWindow == ((LiveWindowInfo)object0).suggestedLiveEdgeInWindow && this.startPositionInWindow == ((LiveWindowInfo)object0).startPositionInWindow;
    }

    public final long getStartPositionInWindow() {
        return this.startPositionInWindow;
    }

    public final long getSuggestedLiveEdgeInWindow() {
        return this.suggestedLiveEdgeInWindow;
    }

    @Override // app.live.LiveWindowInformation
    public int hashCode() {
        // Standard 31-multiplier combination, super*961 + suggested*31 + start; e.g. hashes 1, 2
        // and 3 give 961 + 62 + 3 = 1026.
        return Long.hashCode(this.startPositionInWindow) + (Long.hashCode(this.suggestedLiveEdgeInWindow) + super.hashCode() * 0x1F) * 0x1F;
    }

    @Override
    public String toString() {
        // The text starts with LiveWindowInformation( rather than LiveWindowInfo(, and the two
        // fields of this class are printed before the epoch offset.
        return "LiveWindowInformation(windowStartTime=" + this.getStartTime() + ", sessionStartTime=" + this.getEndTime() + ", localSessionStartTime=" + this.getLiveEdge() + ", areStartTimesSynthesized=" + this.getAreStartTimesSynthesized() + ", duration=" + this.getDuration() + ", suggestedLiveEdgeInWindow=" + this.suggestedLiveEdgeInWindow + ", startPositionInWindow=" + this.startPositionInWindow + ", elapsedRealTimeEpochOffset=" + this.getSeekOffset() + ')';
    }
}
