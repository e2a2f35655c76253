/*
 * Runs one of several unrelated actions picked by a kind code fixed at construction, casting the
 * shared target to the type that kind expects. Kinds 8, 12, 16, 22 and 28 make a single call:
 * focusing a view, dismissing a password preference, notifying a camera status preference, or
 * releasing an EGL connection or a video frame buffer. Kinds 23, 24 and 27 loop until a closed or
 * stopped flag on the target is set, so they are meant to own a thread. Any other kind throws
 * IllegalStateException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;
import android.view.View;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.webrtc.EglBase;
import org.webrtc.VideoFrame;

public final class TaskDispatcher3 implements Runnable {
    /**
     * Selects the branch in run; target must have the type that branch casts to, or run fails with
     * ClassCastException.
     */
    public final byte kind;
    public final Object target;


    public TaskDispatcher3(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }



    @Override
    public final void run() {
        switch (this.kind) {
            case 8: {
                View recyclerView = ((DrawerActivity) this.target).recyclerView;
                if (recyclerView == null) {
                    // Kotlin's lateinit check throws when the view was never assigned; the
                    // following throw null is never reached and only ends the branch for the
                    // compiler.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                recyclerView.requestFocus();
                break;
            }
            case 12:
                ((PasswordPreference) ((DismissAuthCallback) this.target).listener).dismiss(true);
                break;
            case 16:
                ((EglBase.EglConnection) this.target).release();
                break;
            case 22:
                CameraStatusPreference.notifyStatusChanged((CameraStatusPreference) ((kotlin.jvm.internal.Ref.ObjectRef) this.target).element);
                break;
            case 23: {
                RaltaraClient client = (RaltaraClient) this.target;
                // 65536 bytes is enough for the largest possible UDP datagram, so no received
                // payload is cut short.
                byte[] buffer = new byte[65536];
                DatagramPacket packet = new DatagramPacket(buffer, 65536);
                try {
                    while (!client.closed) {
                        // receive shrinks the packet's length to the size of the last datagram,
                        // and setData resets it to the whole buffer; without this a later, larger
                        // datagram would be truncated.
                        packet.setData(buffer);
                        client.socket.receive(packet);
                        int length = packet.getLength();
                        SocketAddress socketAddress = packet.getSocketAddress();
                        InetSocketAddress address = (InetSocketAddress) socketAddress;
                        // The buffer is reused by the next receive, so each message gets its own
                        // copy trimmed to the received length.
                        byte[] data = Arrays.copyOf(buffer, length);
                        Iterator iterator = client.pendingRequests.iterator();
                        while (iterator.hasNext()) {
                            PacketReceiver receiver = (PacketReceiver) iterator.next();
                            // Every pending receiver gets a fresh UdpMessage, but all of them
                            // share the same copied data array.
                            UdpMessage udpMessage = new UdpMessage(length, address, data);
                            // Drop the oldest queued packets until the new one fits.
                            while (!receiver.queue.offer(udpMessage)) {
                                receiver.queue.poll();
                            }
                        }
                    }
                } catch (IOException e) {
                    // Closing the client makes the blocked receive throw, which ends the loop; the
                    // failure is logged only when the client was not closed, so a normal shutdown
                    // stays silent.
                    if (!client.closed) {
                        MessageTypes.logJoined("[Raltara] Receive failed: ", e.getMessage(), "RaltaraAccount");
                    }
                }
                break;
            }
            case 24: {
                ProbeSender session = (ProbeSender) this.target;
                try {
                    while (!session.closed.get()) {
                        // The cast keeps only the low 32 bits of the clock, so the value wraps and
                        // can be negative; both sessions get the same timestamp on each tick.
                        int current = (int) System.currentTimeMillis();
                        ReliableSendSession dataKcp = session.dataKcp;
                        if (dataKcp == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dataKcp");
                            throw null;
                        }
                        dataKcp.update(current);
                        ReliableSendSession ctrlKcp = session.ctrlKcp;
                        if (ctrlKcp == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ctrlKcp");
                            throw null;
                        }
                        ctrlKcp.update(current);
                        // Sessions are updated about every 10 ms; an interrupt during the sleep
                        // ends the loop quietly.
                        Thread.sleep(10L);
                    }
                } catch (InterruptedException e) {
                }
                break;
            }
            case 27: {
                ImmisConnection connection = (ImmisConnection) this.target;
                byte[] buf = new byte[24];
                int pktCounter = 0;

                try {
                    for (int count = 0; !connection.stopped.get(); ++count) {
                        // count starts at 0, so iterations 0, 10, 20 send type 10 with counters 1,
                        // 2, 3; with the one-second sleep that is about one such packet every ten
                        // seconds.
                        if (count % 10 == 0) {
                            ++pktCounter;
                            connection.sendPacket(10, pktCounter, (byte[]) null);
                        }

                        // Every iteration also sends type 18 with the value 1000 and the same
                        // 24-byte buffer, which stays all zeros.
                        connection.sendPacket(18, 1000, buf);
                        Thread.sleep(1000L);
                    }
                } catch (InterruptedException e) {
                } catch (Exception e) {
                    // IOException ends the loop without a report; any other exception is rethrown
                    // to the thread.
                    if (!(e instanceof IOException)) throw e;
                }
                break;
            }
            case 28:
                ((VideoFrame.I420Buffer) this.target).release();
                break;
            default:
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
