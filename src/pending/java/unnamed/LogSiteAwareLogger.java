/*
 * Logger that picks a tag for each record and publishes the record at Level.ALL to the default
 * backend, with the default ignored tags.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;

public final class LogSiteAwareLogger extends ActionQueueBase {
    public final Set ignoredTags = LogBackendSupport.DEFAULT_IGNORED_TAGS;
    public final MultiHandler logBackend = LogBackendSupport.DEFAULT_HANDLER;

    public LogSiteAwareLogger(String name) {
        super(name);
        Level level = Level.ALL;
    }

    @Override
    public final void log(LogRecordData record) {
        String tagFromContext = (String) record.getMetadata().findValue(LogKeys.TAG);
        if (tagFromContext == null) {
            tagFromContext = (String) value;
        }
        // With no tag in the metadata or in the inherited value, the tag comes from the log site's
        // class name. A record without a log site is rejected as an illegal state.
        if (tagFromContext == null) {
            LogSite logSiteKey = record.logSite;
            if (logSiteKey == null) {
                Preconditions.illegalState("cannot request log site information prior to postProcess()");
                return;
            }
            tagFromContext = logSiteKey.getClassName();

            // Drop any nested class suffix after the last package separator
            int startOfClassName = tagFromContext.lastIndexOf('.');
            // Searching from the last dot cuts only the nested part: in "a.b.Outer$Inner" the dot
            // is at 3 and '$' at 9, giving "a.b.Outer". A name without '$' stays whole.
            int endOfTruncatedClassName = tagFromContext.indexOf('$', startOfClassName);
            if (endOfTruncatedClassName >= 0) {
                tagFromContext = tagFromContext.substring(0, endOfTruncatedClassName);
            }
        }
        Level level = Level.ALL;
        MultiHandler backend = logBackend;
        LogBackendSupport.publish(record, CameraCodecBase.truncateLogTag(tagFromContext), level, ignoredTags, backend);
    }
}
