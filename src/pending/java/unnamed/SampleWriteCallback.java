/*
 * One callback type with two jobs, chosen by which constructor is used. Built with a SampleSink,
 * accept() writes encoded samples to that sink's output. Built with a Context2, visit() adds a
 * time and a count to an event's per-key tallies. Each method casts target to the type it expects,
 * so calling the one that does not match the constructor throws ClassCastException.
 */
package unnamed;

import java.util.HashMap;

public final class SampleWriteCallback implements EventVisitor, ValueConsumer {
    /**
     * In sample mode this value holds sample flags; in event mode the same value is added to the
     * count tally.
     */
    public final int flags;
    public final Object target;
    public final long timeOffsetUs;

    public SampleWriteCallback(SampleSink sampleSink, long timeOffsetUs, int flags) {
        this.target = sampleSink;
        this.timeOffsetUs = timeOffsetUs;
        this.flags = flags;
    }

    public SampleWriteCallback(Context2 context2, int flags, long timeOffsetUs, long durationUs) {
        this.target = context2;
        this.flags = flags;
        this.timeOffsetUs = timeOffsetUs;
    }

    @Override
    public final void visit(Object obj) {
        Context2 context2 = (Context2) this.target;
        Event2 event2 = (Event2) obj;
        // h holds counts and i holds accumulated times, both keyed by the string resolved from the
        // event and the context. Nothing is recorded while the context has no device entry.
        HashMap countsByKey = ((EventState) event2).h;
        HashMap timesByKey = ((EventState) event2).i;
        DeviceEntry deviceEntry = context2.d;
        if (deviceEntry != null) {
            String key = ((EventState) event2).c.resolveKey(context2.b, deviceEntry);
            Long l = (Long) timesByKey.get(key);
            Long l2 = (Long) countsByKey.get(key);
            // Missing keys start from 0, so the first visit stores timeOffsetUs and flags exactly;
            // for example, a stored time of 500 with offset 250 becomes 750.
            timesByKey.put(key, Long.valueOf((l == null ? 0 : l.longValue()) + this.timeOffsetUs));
            countsByKey.put(key, Long.valueOf((l2 != null ? l2.longValue() : 0L) + this.flags));
        }
    }

    @Override
    public final void accept(Object obj) {
        SampleSink sampleSink = (SampleSink) this.target;
        SampleMessage sampleMessage = (SampleMessage) obj;
        sampleSink.format.getClass();
        // Each message is encoded, copied into the sink's buffer and written out, and then the
        // sample is committed with that byte length.
        byte[] encoded = Job.encode(sampleMessage.a, sampleMessage.c);
        ByteCursor byteCursor = sampleSink.buffer;
        byteCursor.put(encoded.length, encoded);
        sampleSink.output.writeData(encoded.length, byteCursor);
        long sampleTimeUs = sampleMessage.b;
        androidx.media3.common.b format = sampleSink.format;
        long timeUs = this.timeOffsetUs;
        // An unset sample time (Long.MIN_VALUE + 1) is allowed only when format.u is
        // Long.MAX_VALUE, and then the offset is used alone. When u is Long.MAX_VALUE and the
        // sample time is set, the offset is added to the sample time. Otherwise the offset is
        // dropped and u is added; for example, sample 1000 with offset 200 and u 5000 gives 6000.
        if (sampleTimeUs == -9223372036854775807L) {
            Assertions2.checkState(format.u == Long.MAX_VALUE);
        } else if (format.u == Long.MAX_VALUE) {
            timeUs += sampleTimeUs;
        } else {
            timeUs = sampleTimeUs + format.u;
        }
        // Bit 1 is ORed into the stored flags for every committed sample.
        sampleSink.output.commitSample(timeUs, this.flags | 1, encoded.length, 0, null);
    }
}
