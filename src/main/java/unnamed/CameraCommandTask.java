/*
 * Runnable that carries out one command on the NeosCamera held by a CameraControlHandler, chosen
 * by mode. Mode 0 with value 0 builds a 16-byte control packet, sends it on the camera's current
 * session and then handles the response on that session. Any other mode moves the camera to the
 * position given by value. Exceptions are printed, not thrown, so a failed command ends the task
 * quietly.
 */
package unnamed;

public final class CameraCommandTask implements Runnable {

    public final byte mode;
    public final CameraControlHandler owner;
    public final int value;

    public CameraCommandTask(final CameraControlHandler owner, final int value, final byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // In mode 0 a nonzero value does nothing.
                if (value == 0) {
                    try {
                        // owner.target must be a NeosCamera; any other type throws
                        // ClassCastException, which is caught and printed below.
                        final NeosCamera camera = (NeosCamera) owner.target;
                        final CameraConnection connection = camera.connection;
                        // If there is no connection yet, nothing is sent.
                        if (connection != null) {
                            final int sessionId = connection.sessionId;

                            // Собираем 16-байтовую команду и отсылаем её на сессию
                            byte[] commandData = new byte[16];
                            // Fields are written at offsets 0, 2 and 4; bytes past those fields
                            // stay zero.
                            ByteUtils.putBytes(commandData, 0, WyzeConstants.PACKET_MAGIC, 1);
                            ByteUtils.putBytes(commandData, 2, ByteUtils.toBytes(5), 1);
                            ByteUtils.putBytes(commandData, 4, ByteUtils.toBytes(10340), 1);

                            // The response is handled on the same session id right after the send.
                            camera.sendIoctrl(sessionId, commandData);
                            camera.handleResponse(sessionId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;

            default:
                try {
                    final NeosCamera camera = (NeosCamera) owner.target;
                    camera.setPosition(value);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
