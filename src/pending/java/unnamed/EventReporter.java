/*
 * Creates report events pre-filled with the config's parameters and sends one tagged with action
 * "pecr", but only when the reportEnabled experiment flag is on.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class EventReporter {
    public final HashMap parameters;
    public final ReporterConfig config;
    public final DelegatingScheduledExecutor sink;

    public EventReporter(ReporterConfig config, DelegatingScheduledExecutor executor) {
        this.config = config;
        config.getClass();
        // A HashMap copy, so later changes to the config's map do not reach this reporter.
        HashMap properties = new HashMap(config.parameters);
        this.parameters = properties;
        this.sink = executor;
    }

    public final ReportEvent build() {
        ReportEvent context = new ReportEvent(this);
        ((ConcurrentHashMap) context.parameters).putAll(this.parameters);
        return context;
    }

    public final void reportIfEnabled() {
        BoolFlag flag = ExperimentFlags.reportEnabled;
        if (!((Boolean) AdSettings.instance.flags.get(flag)).booleanValue()) {
            return;
        }
        ReportEvent context = build();
        context.put("action", "pecr");
        context.send();
    }

}
