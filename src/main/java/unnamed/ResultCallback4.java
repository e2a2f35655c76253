package unnamed;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Runnables chosen by kind: 16 sends the Xiongmai discovery broadcast (XiongmaiDiscoveryTask's
 * broadcast thread; ActivityHandler kind 1 receives the replies); 5 is the camera settings' live
 * view dialog dismiss action, which needs nothing done. Kinds 0 (ads init callback; ads stay off)
 * and 3 (PowerMenuHandler.setIris) name no target, and their work is not in the code: they do
 * nothing.
 */
public final class ResultCallback4 implements Runnable {
    public final Object target;
    public final byte kind;

    public ResultCallback4(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public ResultCallback4(byte kind) {
        this(null, kind);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 16:
                sendXiongmaiBroadcast((XiongmaiDiscoveryTask) this.target);
                return;
            default:
                return;
        }
    }

    /**
     * One DVRIP header with no body: head 0xFF, message id 1530 (IP search) little-endian at
     * offset 14, data length 0. Sent from the reply port, so answers sent back to the sender's
     * port reach the receiver too.
     */
    private static void sendXiongmaiBroadcast(XiongmaiDiscoveryTask task) {
        byte[] request = new byte[ActivityHandler.XIONGMAI_HEADER_SIZE];
        request[0] = (byte) 0xFF;
        request[14] = (byte) (1530 & 0xFF);
        request[15] = (byte) (1530 >> 8);
        try (DatagramSocket socket = new DatagramSocket(null)) {
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            socket.bind(new InetSocketAddress(ActivityHandler.XIONGMAI_PORT));
            if (!task.interrupted) {
                socket.send(new DatagramPacket(request, request.length, InetAddress.getByName("255.255.255.255"), ActivityHandler.XIONGMAI_PORT));
            }
        } catch (Exception e) {
            Log.w("sw6", "[Xiongmai] Broadcast failed: " + e);
        }
    }
}
