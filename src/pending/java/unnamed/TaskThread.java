package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A thread whose run behaviour is fixed by the classId each constructor sets; primary and
 * secondary hold that variant's arguments.
 */
public final class TaskThread extends Thread {
    public final byte classId;
    public final Object primary;
    public final Object secondary;

    /**
     * Variant 3 runs a ContextJob: primary is the application context, secondary the loader id.
     */
    public TaskThread(LoaderHost self, Context applicationContext, String loaderId) {
        super();
        this.classId = (byte) 3;
        this.primary = applicationContext;
        this.secondary = loaderId;
    }

    /**
     * Variant 2: the flag in secondary lets the agent run at most once, even if run is called
     * again.
     */
    public TaskThread(ArrayAsSequence agent) {
        super("KtorShutdownHook");
        this.classId = (byte) 2;
        this.primary = agent;
        this.secondary = new AtomicBoolean(true);
    }

    /**
     * Variant 4: run applies the pool's priority and then runs fullCommand, because run overrides
     * Thread.run.
     */
    public TaskThread(AdWorkerThreadFactory pool, Runnable command, String name, Runnable fullCommand) {
        super(command, name);
        this.classId = (byte) 4;
        this.primary = fullCommand;
        this.secondary = pool;
    }

    /**
     * Variant 1 is a watchdog. It waits up to 20 s on the command's monitor and closes the shells
     * if the command has not finished.
     */
    public TaskThread(ShellCommand interestedPid, ShellCommand command) {
        super();
        this.classId = (byte) 1;
        this.primary = command;
        this.secondary = interestedPid;
    }

    /**
     * Variant 0 listens on the mDNS socket. As a daemon thread it does not keep the JVM alive.
     */
    public TaskThread(MdnsService serviceRef) {
        super("SocketListener(" + serviceRef.instanceName + ")");
        this.classId = (byte) 0;
        this.primary = LoggerProvider.forClass(TaskThread.class);
        this.setDaemon(true);
        this.secondary = serviceRef;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0: {
                try {
                    // A longer datagram is cut to 8972 bytes by receive.
                    byte[] data = new byte[8972];
                    DatagramPacket packet = new DatagramPacket(data, 8972);
                    while (!((MdnsService) this.secondary).isClosing() && !((MdnsService) this.secondary).isClosed()) {
                        ((MdnsService) this.secondary).getClass();
                        // receive shrinks the length to the last packet's size, so it is reset
                        // before each call.
                        packet.setLength(8972);
                        ((MdnsService) this.secondary).socket.receive(packet);
                        // Re-checked after the blocking receive; state codes 6 and 7 also end the
                        // loop.
                        if (((MdnsService) this.secondary).isClosing() || ((MdnsService) this.secondary).isClosed() || ((MdnsService) this.secondary).localHost.stateTracker.state.code == 6 || ((MdnsService) this.secondary).localHost.stateTracker.state.code == 7) {
                            break;
                        }

                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            // Skip packets from the other IP family, link-local mismatches and foreign loopback senders
                            InetAddress localAddress = ((MdnsService) this.secondary).localHost.address;
                            boolean ignore;
                            InetAddress sourceAddress;
                            // When either address is unknown, the packet is accepted.
                            if (localAddress != null && (sourceAddress = packet.getAddress()) != null) {
                                // Mixed IPv4/IPv6 pairs are ignored. A link-local local address
                                // accepts only link-local senders. Loopback senders count only
                                // when the local address is loopback.
                                if ((!(localAddress instanceof Inet4Address) || !(sourceAddress instanceof Inet6Address))
                                        && (!(localAddress instanceof Inet6Address) || !(sourceAddress instanceof Inet4Address))) {
                                    ignore = (localAddress.isLinkLocalAddress() || localAddress.isMCLinkLocal())
                                            && !sourceAddress.isLinkLocalAddress();
                                    if (sourceAddress.isLoopbackAddress() && !localAddress.isLoopbackAddress()) {
                                        ignore = true;
                                    }
                                } else {
                                    ignore = true;
                                }
                            } else {
                                ignore = false;
                            }
                            if (!ignore) {
                                IncomingMessage message = new IncomingMessage(packet);
                                // Only messages whose low four flag bits are zero are handled; the
                                // rest are logged at debug.
                                if ((message.flags & 15) == 0) {
                                    if (((LoggerInterface) this.primary).isTraceEnabled()) {
                                        ((LoggerInterface) this.primary).trace("{}.run() JmDNS in:{}", this.getName(), message.describe());
                                    }

                                    if (message.isQuery()) {
                                        // A query from the standard port with no question matching
                                        // the predicate is answered to the group address;
                                        // otherwise the reply goes to the sender's address and
                                        // port.
                                        if (packet.getPort() == MdnsConstants.PORT && !message.questions.stream().anyMatch(new MatchPredicate((byte) 4))) {
                                            ((MdnsService) this.secondary).handleQuery(message, ((MdnsService) this.secondary).groupAddress, MdnsConstants.PORT);
                                        } else {
                                            ((MdnsService) this.secondary).handleQuery(message, packet.getAddress(), packet.getPort());
                                        }
                                    } else {
                                        ((MdnsService) this.secondary).handleResponse(message);
                                    }
                                } else if (((LoggerInterface) this.primary).isDebugEnabled()) {
                                    ((LoggerInterface) this.primary).debug("{}.run() JmDNS in message with error code: {}", this.getName(), message.describe());
                                }
                            }
                        } catch (IOException e) {
                            ((LoggerInterface) this.primary).warn("{}.run() exception ", this.getName(), e);
                        }
                    }
                } catch (IOException e) {
                    // An IOException here ends the loop. Recovery runs only when the service is
                    // not shutting down, so errors caused by closing are silent.
                    if (!((MdnsService) this.secondary).isClosing() && !((MdnsService) this.secondary).isClosed() && ((MdnsService) this.secondary).localHost.stateTracker.state.code != 6 && ((MdnsService) this.secondary).localHost.stateTracker.state.code != 7) {
                        ((LoggerInterface) this.primary).warn("{}.run() exception ", this.getName(), e);
                        ((MdnsService) this.secondary).recover();
                    }
                }
                ((LoggerInterface) this.primary).info(this.getName(), "{}.run() exiting.");
                break;
            }
            case 1: {
                ShellCommand command = (ShellCommand) this.primary;
                // wait needs the command's monitor. A notify on the command, an interrupt, or a
                // spurious wakeup ends the wait early, so finished is checked afterwards.
                synchronized (command) {

                    try {
                        ((ShellCommand) this.primary).getClass();
                        ((ShellCommand) this.primary).getClass();
                        ShellLog.log("Command 0 is waiting for: 20000");
                        this.primary.wait((long) 20000);
                    } catch (InterruptedException e) {
                        ShellLog.log("Exception: " + e);
                    }

                    // On timeout both shared shells are closed and the paired command is
                    // terminated.
                    if (!((ShellCommand) this.primary).finished) {
                        ((ShellCommand) this.primary).getClass();
                        ShellLog.log("Timeout Exception has occurred for command: 0.");
                        ShellCommand shell = (ShellCommand) this.secondary;

                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            ShellLog.log("Request to close all shells!");
                            ShellLog.log("Request to close normal shell!");
                            ShellSession session = ShellSession.normalShell;
                            if (session != null) {
                                session.close();
                            }

                            ShellLog.log("Request to close root shell!");
                            session = ShellSession.rootShell;
                            if (session != null) {
                                session.close();
                            }

                            ShellLog.log("Request to close custom shell!");
                            ShellLog.log("Terminating all shells.");
                            shell.terminate("Timeout Exception");
                        } catch (IOException e) {
                        }
                    }

                    // Returns from run, so control never falls into case 2.
                    return;
                }
            }
            case 2: {
                if (((AtomicBoolean) this.secondary).compareAndSet(true, false)) {
                    ((ArrayAsSequence) this.primary).invoke();
                }
                break;
            }
            case 3: {
                Context context = (Context) this.primary;
                (new ContextJob(context, null)).execute((String) this.secondary, null);
                break;
            }
            default: {
                // The priority is set on this thread before the command runs.
                android.os.Process.setThreadPriority(((AdWorkerThreadFactory) this.secondary).priority);
                ((Runnable) this.primary).run();
            }
        }
    }
}
