/*
 * Status value whose toString gives IN_PROGRESS for byte 0 and SUCCESS for any other byte.
 */
package unnamed;

public final class TaskStatus extends PreferenceWriter {
    public final byte status;

    public TaskStatus(byte b) {
        super();
        this.status = b;
    }

    @Override
    public final String toString() {
        switch (this.status) {
            case 0:
                return "IN_PROGRESS";
            default:
                return "SUCCESS";
        }
    }
}
