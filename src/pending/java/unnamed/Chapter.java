/*
 * Defines an immutable chapter marker with a start time, an end time, a hidden flag and an
 * optional title. The constructor lets either time be the unset value -9223372036854775807 and
 * otherwise requires that the start is not after the end. equals, hashCode and toString all cover
 * the same four fields.
 */
package unnamed;

import java.util.Objects;

// Representation of a chapter defined by a start time, end and the title.
public final class Chapter implements Marker {
    public final long startTimeUs;

    public final long endTimeUs;

    public final boolean hidden;

    // The title of the chapter, or null if none is defined.
    public final ChapterTitle title;

    public Chapter(
            long startTimeUs,
            long endTimeUs,
            boolean hidden,
            ChapterTitle title) {
        // For example, start 5000 with end 1000 fails this check, while start 5000 with an unset
        // end passes.
        Checks.checkArgument(
                startTimeUs == -9223372036854775807L
                        || endTimeUs == -9223372036854775807L
                        || startTimeUs <= endTimeUs);
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.hidden = hidden;
        this.title = title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        Chapter other2 = (Chapter) other;
        return startTimeUs == other2.startTimeUs
                && endTimeUs == other2.endTimeUs
                && hidden == other2.hidden
                && Objects.equals(title, other2.title);
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds in each field by multiplying by 31, with a null title adding 0,
        // so chapters that are equal also hash alike.
        int result = 17;
        result = 31 * result + Long.hashCode(startTimeUs);
        result = 31 * result + Long.hashCode(endTimeUs);
        result = 31 * result + (hidden ? 1 : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // An unset start prints as UNSET, while an unset end, a null title and a false hidden flag
        // are left out of the text.
        String endTimeUsToLog = endTimeUs == -9223372036854775807L ? "" : ", endTimeMs=" + endTimeUs;
        String titleToLog = title == null ? "" : ", title=" + title;
        String hiddenToLog = hidden ? ", hidden" : "";
        return "Chapter: startTimeMs="
                + (startTimeUs == -9223372036854775807L ? "UNSET" : startTimeUs)
                + endTimeUsToLog
                + hiddenToLog
                + titleToLog;
    }
}
