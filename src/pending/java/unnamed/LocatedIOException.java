/*
 * An IOException with an optional source location that getMessage appends on a new line after the
 * text. toString shows the class name followed by that extended message.
 */
package unnamed;

import java.io.IOException;

public abstract class LocatedIOException extends IOException {

    /**
     * Public and mutable, so the location can be set after construction; the one-argument
     * constructor leaves it null.
     */
    public SourceLocation location;

    public LocatedIOException(String message, SourceLocation location, Exception underlying) {
        super(message, underlying);
        this.location = location;
    }

    public LocatedIOException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        String s = super.getMessage();
        if (s == null) {
            // A null message becomes "N/A", so with a location the result reads "N/A" then "\n at
            // " and the location text.
            s = "N/A";
        }
        SourceLocation location = this.location;
        if (location == null) {
            return s;
        }
        StringBuilder builder = new StringBuilder(100);
        builder.append(s);
        if (location != null) {
            builder.append("\n at ");
            builder.append(location.toString());
        }
        return builder.toString();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(this.getClass().getName());
        sb.append(": ");
        sb.append(this.getMessage());
        return sb.toString();
    }

}
