/*
 * Pairs a value with the source's timelineState read once at construction, returning both through
 * the interface getters; context stays publicly reassignable.
 */
package unnamed;

public final class ValueHolder4 implements SourceInfoHolder {
    public Timeline context;
    public final Object value;

    public ValueHolder4(Object value, PlaybackTimelineSource source) {
        this.value = value;
        this.context = source.timelineState;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Timeline getTimeline() {
        return this.context;
    }
}
