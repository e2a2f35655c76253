/*
 * Value object describing one edit by a type code, a start and end position and optional text. Its
 * equality treats a one-step type-8 move and its reverse as the same operation.
 */
package unnamed;

public final class EditOperation {
    public byte type;
    public int start;
    public int end;
    public Object text;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof EditOperation)) {
                return false;
            }

            EditOperation operation = (EditOperation) other;
            if (type != operation.type) {
                return false;
            }

            // A single-step move (type 8) equals the same move in the opposite direction.
            if (type != 8 || Math.abs(end - start) != 1 || end != operation.start || start != operation.end) {
                if (end != operation.end) {
                    return false;
                }

                if (start != operation.start) {
                    return false;
                }

                if (text != null) {
                    return text.equals(operation.text);
                }

                if (operation.text != null) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines type, start and end only; text does not enter the hash.
        int result = type;
        result = result * 31 + start;
        return result * 31 + end;
    }

    @Override
    public final String toString() {
        // Output starts with the identity hash in hex, then the type name, positions and text in
        // brackets; type codes other than 1, 2, 4 and 8 print as ??.
        StringBuilder builder = (new StringBuilder()).append(Integer.toHexString(System.identityHashCode(this)));
        String typeName;
        switch (type) {
            case 1:
                typeName = "add";
                break;
            case 2:
                typeName = "";
                break;
            case 4:
                typeName = "";
                break;
            case 8:
                typeName = "";
                break;
            default:
                typeName = "??";
        }

        return builder.append("[").append(typeName).append("").append(start).append("").append(end).append("").append(text).append("]").toString();
    }
}
