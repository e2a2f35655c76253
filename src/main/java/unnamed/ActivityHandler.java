package unnamed;

import android.util.Log;

import com.dalralix.dvr.activity.SearchDatabaseActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Runnables of the scanner and search screens, selected by mode: 1 receives the replies of the
 * Xiongmai discovery broadcast until the task is interrupted; 4 runs the model search for the
 * text typed so far; 16 is ToolbarVisibilityController's delayed hide of the bars.
 */
public final class ActivityHandler implements Runnable {
    /** UDP port Xiongmai devices answer the discovery broadcast on. */
    public static final int XIONGMAI_PORT = 34569;
    /** Binary header in front of the JSON body of a Xiongmai message. */
    public static final int XIONGMAI_HEADER_SIZE = 20;

    public final Object target;
    public final byte mode;

    public ActivityHandler(Object target, byte mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                receiveXiongmaiReplies((XiongmaiDiscoveryTask) this.target);
                return;
            case 4: {
                SearchDatabaseActivity activity = (SearchDatabaseActivity) this.target;
                activity.searchRunner.search(activity.searchQuery);
                return;
            }
            case 16:
                ((ToolbarVisibilityController) this.target).animateBars(false);
                return;
            default:
                throw new IllegalStateException("Unknown mode " + this.mode);
        }
    }

    private static void receiveXiongmaiReplies(XiongmaiDiscoveryTask task) {
        try (DatagramSocket socket = new DatagramSocket(null)) {
            socket.setReuseAddress(true);
            socket.setSoTimeout(500);
            socket.bind(new InetSocketAddress(XIONGMAI_PORT));
            byte[] buffer = new byte[8192];
            while (!task.interrupted) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                int length = packet.getLength();
                if (length > XIONGMAI_HEADER_SIZE) {
                    String body = new String(buffer, XIONGMAI_HEADER_SIZE, length - XIONGMAI_HEADER_SIZE, StandardCharsets.UTF_8).trim();
                    // The body may end with NUL padding.
                    int end = body.indexOf('\0');
                    task.handleReply(end >= 0 ? body.substring(0, end) : body);
                }
            }
        } catch (Exception e) {
            Log.w("sw6", "[Xiongmai] Receiver stopped: " + e);
        }
    }
}
