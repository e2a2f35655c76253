package unnamed;

import java.io.IOException;

/**
 * Stand-in for the Neos camera's device session (CameraControlHandler mode 2's target, the commands
 * of CameraCommandTask, which frames them as Wyze packets: ByteUtils, WyzeConstants). Neither its
 * connection nor its command transport, reply reading or position command is in the code (the Wyze
 * session's sendIoctrl/handleResponse are stand-ins too), so no connection is ever opened here
 * (connection stays null, and the Reboot command is not sent) and the commands fail plainly.
 */
public final class NeosCamera {
    /** The open device connection; never set, because how the camera is connected is not in the code. */
    public CameraConnection connection;

    public final void sendIoctrl(int sessionId, byte[] command) throws IOException {
        throw new IOException("Neos command transport is not in the code");
    }

    public final void handleResponse(int sessionId) throws IOException {
        throw new IOException("Neos command replies are not in the code");
    }

    public final void setPosition(int value) throws IOException {
        throw new IOException("Neos camera command " + value + " is not in the code");
    }
}
