/*
 * Measures how long pipeline stages take and writes the results into the metrics' entries map.
 * onTaskStarted stores an elapsed-realtime stamp for each stage. A success or failure then writes
 * "task.<name>" with an "s." or "f." prefix followed by the milliseconds since that stamp. For
 * stages with a registered RendererEntry it also writes "label.<label>". A stage with no stored
 * stamp gets no timing, so onTaskStarted must come before the outcome callbacks.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Set;

public final class TaskTimingListener implements RenderListener {

    public final RequestListener2 metrics;
    /**
     * Start stamps keyed by PipelineStage, holding SystemClock.elapsedRealtime values; a later
     * start for the same stage overwrites the earlier stamp.
     */
    public final HashMap startTimes;
    public final HashMap rendererByType;
    public final Clock2 clock;

    public TaskTimingListener(
            final RequestListener2 metrics,
            final Set<RendererEntry> rendererBindings,
            final Clock2 clock) {
        this.metrics = metrics;
        this.startTimes = new HashMap();
        this.rendererByType = new HashMap();

        // If two bindings share a stage, the later one replaces the earlier.
        for (RendererEntry binding : rendererBindings) {
            // Each binding is keyed by its own stage.
            this.rendererByType.put(binding.stage, binding);
        }

        this.clock = clock;
    }

    @Override
    public final void onNextTask(final String taskName) {
    }

    @Override
    public final void onTaskStarted(final String taskName, final PipelineStage rendererType) {
        // The injected clock is only null-checked here; the timing itself reads
        // SystemClock.elapsedRealtime directly.
        this.clock.getClass();
        this.startTimes.put(rendererType, (Long) SystemClock.elapsedRealtime());
    }

    public final void recordTaskTiming(final PipelineStage rendererType, boolean success) {
        final RendererEntry bindingRaw = (RendererEntry) this.rendererByType.get(rendererType);

        if (bindingRaw != null) {
            String prefix = success ? "s." : "f.";

            // The start time is looked up under the binding's own stage.
            final PipelineStage mappedKey = bindingRaw.stage;
            HashMap timingMap = this.startTimes;

            if (timingMap.containsKey(mappedKey)) {
                this.clock.getClass();
                // For example, a stamp of 10000 ms and a success at 10250 ms store "s.250" under
                // "label." plus the binding's label.
                long elapsedDuration = SystemClock.elapsedRealtime() - (Long) timingMap.get(mappedKey);

                String rendererName = bindingRaw.label;
                this.metrics.entries.put("label.".concat(rendererName), prefix + elapsedDuration);
            }
        }
    }

    @Override
    public final void onTaskFailed(final PipelineStage rendererType, final String taskName, final Throwable throwable) {
        // A failure with no stored stamp skips the task entry. The label entry is still attempted,
        // but it also needs a stamp.
        if (this.startTimes.containsKey(rendererType)) {
            this.clock.getClass();
            long elapsedTimeMs = SystemClock.elapsedRealtime() - (long) this.startTimes.get(rendererType);
            this.metrics.entries.put("task." + taskName, "f." + elapsedTimeMs);
        }

        // Checking the map here repeats the null test that recordTaskTiming performs itself.
        if (this.rendererByType.containsKey(rendererType)) {
            this.recordTaskTiming(rendererType, false);
        }
    }

    @Override
    public final void onTaskSucceeded(final String taskName, final PipelineStage rendererType) {
        if (this.startTimes.containsKey(rendererType)) {
            this.clock.getClass();
            long elapsedTimeMs = SystemClock.elapsedRealtime() - (long) this.startTimes.get(rendererType);
            this.metrics.entries.put("task." + taskName, "s." + elapsedTimeMs);
        }

        if (this.rendererByType.containsKey(rendererType)) {
            this.recordTaskTiming(rendererType, true);
        }
    }
}
