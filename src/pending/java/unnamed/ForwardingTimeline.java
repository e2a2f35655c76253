/*
 * Wraps another ConfigResponse and answers every query by passing it unchanged to the wrapped
 * instance. Window and period counts and the window navigation methods are final, so subclasses
 * keep the wrapped structure. getWindow, getPeriod, getIndexOfPeriod and getUidOfPeriod stay
 * overridable for subclasses that change what a window or period reports.
 */
package unnamed;

public abstract class ForwardingTimeline extends ConfigResponse {
    /**
     * Every method reads from this wrapped instance, so it has to be non-null.
     */
    public final ConfigResponse timeline;

    public ForwardingTimeline(ConfigResponse configResponse) {
        this.timeline = configResponse;
    }

    @Override // unnamed.ConfigResponse
    public final int getWindowCount() {
        return this.timeline.getWindowCount();
    }

    @Override // unnamed.ConfigResponse
    public TimelineState getWindow(int i, TimelineState timelineState, long j) {
        return this.timeline.getWindow(i, timelineState, j);
    }

    @Override // unnamed.ConfigResponse
    public final int getPeriodCount() {
        return this.timeline.getPeriodCount();
    }

    @Override // unnamed.ConfigResponse
    public SampleCursor getPeriod(int i, SampleCursor sampleCursor, boolean z) {
        return this.timeline.getPeriod(i, sampleCursor, z);
    }

    @Override // unnamed.ConfigResponse
    public int getIndexOfPeriod(Object obj) {
        return this.timeline.getIndexOfPeriod(obj);
    }

    @Override // unnamed.ConfigResponse
    public Object getUidOfPeriod(int i) {
        return this.timeline.getUidOfPeriod(i);
    }

    @Override // unnamed.ConfigResponse
    public final int getNextWindowIndex(int i, int i2, boolean z) {
        return this.timeline.getNextWindowIndex(i, i2, z);
    }

    @Override // unnamed.ConfigResponse
    public final int getPreviousWindowIndex(int i) {
        return this.timeline.getPreviousWindowIndex(i);
    }

    @Override // unnamed.ConfigResponse
    public final int getFirstWindowIndex(boolean z) {
        return this.timeline.getFirstWindowIndex(z);
    }

    @Override // unnamed.ConfigResponse
    public final int getLastWindowIndex(boolean z) {
        return this.timeline.getLastWindowIndex(z);
    }
}
