/*
 * Immutable value that holds a crash report, its session id and the file it came from, with
 * field-by-field equality and hashing.
 */
package unnamed;

import java.io.File;

public final class CrashReportWithSession {
    public final File reportFile;
    public final CrashReport report;
    public final String sessionId;

    public CrashReportWithSession(CrashReport crashlyticsReport, String sessionId, File reportFile) {
            report = crashlyticsReport;
            // Only sessionId is checked, and throw null ends the path in case the helper returns.
            // report and reportFile are stored as given, and equals and hashCode dereference them,
            // so neither may be null.
            if (sessionId == null) {
                ExceptionHelper.throwNullPointer("Null sessionId");
                throw null;
            } else {
            this.sessionId = sessionId;
                this.reportFile = reportFile;
            }
    }

    @Override
    public final boolean equals(Object o) {
        if(o == this) {
            return true;
        } else {
            if(o instanceof CrashReportWithSession) {
                CrashReportWithSession other = (CrashReportWithSession)o;
                return this.report.equals(other.report) && this.sessionId.equals(other.sessionId) && this.reportFile.equals(other.reportFile);
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // 0xF4243 equals 1000003. Each field hash is XOR-mixed and then multiplied by that prime,
        // in the order report, sessionId, reportFile.
        return ((this.report.hashCode() ^ 0xF4243) * 1000003 ^ this.sessionId.hashCode()) * 1000003 ^ this.reportFile.hashCode();
    }

    @Override
    public final String toString() {
        Object reportValue = this.report;
        String sessionIdValue = this.sessionId;
        String reportFileValue = String.valueOf(this.reportFile);
        StringBuilder builder = new StringBuilder();
        builder.append("CrashlyticsReportWithSessionId{report=");
        builder.append(reportValue);
        builder.append(", sessionId=");
        builder.append(sessionIdValue);
        builder.append(", reportFile=");
        builder.append(reportFileValue);
        builder.append("}");
        return builder.toString();
    }
}
