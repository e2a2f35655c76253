/*
 * Reflective task that invokes a static no-argument method returning a Long and records that value
 * as the current time in the AppVersionInfo held by the builder. All writes happen while holding
 * the builder's lock, with ensureWritable called before each setter. A non-zero offset also stores
 * the adjusted time and the offset itself; for example, a time of 1000 with offset 200 gives an
 * adjusted time of 800.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveTimeSetter extends ReflectiveTask
{
    public final long timeOffset;
    
    public ReflectiveTimeSetter(final ExecutorHost executorHost, final ProfileSettingsWrapper profileSettingsWrapper, final long timeOffset, final int index) {
        super(executorHost, "GN3pwajeSKC9vStuq8/7toSg5Hl8NuHCGYd/lap9KB2W9wK7JFaYvfpiW9ms3dza", "qP7oA5YZCnlM0GasGhjRykxMC65mV5SDJ64BQ3cUrQM=", profileSettingsWrapper, index, 25);
        this.timeOffset = timeOffset;
    }
    
    @Override
    public final void collect() throws IllegalAccessException, InvocationTargetException {
        final Long n = (Long)this.method.invoke(null, new Object[0]);
        final BaseWrapper2 builder = this.builder;
        synchronized (builder) {
            builder.ensureWritable();
            ((AppVersionInfo)builder.instance).setCurrentTime(n);
            final long timeOffset = this.timeOffset;
            // An offset of 0 leaves the adjusted time and the offset unset.
            if (timeOffset != 0L) {
                builder.ensureWritable();
                ((AppVersionInfo)builder.instance).setAdjustedTime(n - timeOffset);
                builder.ensureWritable();
                ((AppVersionInfo)builder.instance).setOffset(timeOffset);
            }
        }
    }
}
