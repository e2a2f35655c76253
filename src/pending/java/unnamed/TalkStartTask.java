/*
 * Runs one tick of a talk session over a relay client and returns Unit, or null once video has
 * stalled. A tick first applies any change in the wanted talk state. It drops the current audio
 * sender, turns the speaker off if it was on and clears request tracking. For a non-null state it
 * sends an audio-parameters request with a deadline. It then either fails the session on a missed
 * deadline or pushes pending encoded audio, checks for hang-up when talk is not allowed, and sends
 * a keepalive when one is due.
 */
package unnamed;

import kotlin.Unit;

public final class TalkStartTask implements Supplier2 {
    public final TalkSession talkSession;
    public final TuyaSignalingContext transport;
    public final TuyaRelayClient commandSender;
    public final TuyaSession talkConfig;
    public final SegmentInfo2 keepAliveState;

    public TalkStartTask(TalkSession talkSession, TuyaSignalingContext transport, TuyaRelayClient commandSender, TuyaSession talkConfig, SegmentInfo2 keepAliveState) {
        this.talkSession = talkSession;
        this.transport = transport;
        this.commandSender = commandSender;
        this.talkConfig = talkConfig;
        this.keepAliveState = keepAliveState;
    }

    @Override // unnamed.Supplier2
    public final Object invoke() {
        Object obj;
        TalkSession talkSession = this.talkSession;
        TuyaSignalingContext transport = this.transport;
        TuyaRelayClient commandSender = this.commandSender;
        TuyaSession talkConfig = this.talkConfig;
        SegmentInfo2 keepAliveState = this.keepAliveState;
        talkSession.bindTransport(transport);
        TalkState nextState = talkSession.tuyaSession.talkState;
        // The states are compared by reference; when they match, the whole reconfiguration block
        // is skipped and nothing is sent.
        if (talkSession.state != nextState) {
            TuyaOpusTalkSender tuyaOpusTalkSender = talkSession.channel;
            if (tuyaOpusTalkSender != null) {
                // The old sender is released and cleared before any new request, so no audio is
                // pushed from it later in this tick.
                tuyaOpusTalkSender.release();
            }
            talkSession.channel = null;
            if (talkSession.speakerEnabled) {
                int nextSequence = (int) talkSession.nextRequestId();
                byte[] array = ByteBuffers.allocate(8).putInt(0).putInt(1).array();
                // Frames share a 20-byte header of five ints: a fixed marker, the sequence, 0, the
                // command and the payload length; this speaker-off frame is command 8 with ints 0
                // and 1 as payload, 28 bytes in all.
                byte[] array2 = ByteBuffers.allocate(array.length + 20).putInt(305419896).putInt(nextSequence).putInt(0).putInt(8).putInt(array.length).put(array).array();
                commandSender.sendKcpData(array2);
                talkSession.speakerEnabled = false;
                AppLogger logger = AppLogger.INSTANCE;
                Throwable trace = ProtocolUtils.traceTag(logger, "ProtocolTuya");
                if (logger.isLoggable(LogLevel.INFO)) {
                    AppLogger.delegate.write(LogLevel.INFO, "[Tuya] Talk speaker disabled", null, trace);
                }
            }
            talkSession.state = nextState;
            talkSession.pendingRequest = null;
            // -1 marks no request in flight, which keeps the timeout check off when the new state
            // is null.
            talkSession.expectedRequestId = -1L;
            if (nextState != null) {
                talkSession.expectedRequestId = talkSession.nextRequestId();
                talkSession.expectedCommand = 2;
                // The reply to command 2 is due within 8 seconds; its frame is the 20-byte header
                // plus 4 zero bytes, 24 bytes in all.
                talkSession.deadlineNanos = System.nanoTime() + 8000000000L;
                int i = (int) talkSession.expectedRequestId;
                byte[] array3 = ByteBuffers.allocate(24).putInt(305419896).putInt(i).putInt(0).putInt(2).putInt(4).put(new byte[4]).array();
                commandSender.sendKcpData(array3);
                AppLogger logger = AppLogger.INSTANCE;
                Throwable trace = ProtocolUtils.traceTag(logger, "ProtocolTuya");
                if (logger.isLoggable(LogLevel.INFO)) {
                    AppLogger.delegate.write(LogLevel.INFO, Joiner.concatLong(talkSession.expectedRequestId, "[Tuya] Talk audio parameters requested: request="), null, trace);
                }
            }
        }
        // A missed deadline fails the session, naming the awaited command, and skips audio for
        // this tick.
        if (talkSession.expectedRequestId != -1 && System.nanoTime() > talkSession.deadlineNanos) {
            talkSession.fail("Tuya talk command " + ((int) talkSession.expectedCommand) + " timed out");
        } else {
            TuyaOpusTalkSender tuyaOpusTalkSender2 = talkSession.channel;
            if (tuyaOpusTalkSender2 != null) {
                String str = tuyaOpusTalkSender2.stopReason;
                if (str != null) {
                    talkSession.fail(str);
                } else {
                    // Audio is pushed only while the sender has no stop reason; the client's
                    // canSendTalk check and a packet consumer bound to this session go to the
                    // encoder, and any exception fails the session, with a fixed text when it has
                    // no message.
                    try {
                        MultiTask multiTask = new MultiTask(0, commandSender, TuyaRelayClient.class, "canSendTalk", "canSendTalk()Z", 0, (byte) 6);
                        PacketConsumer packetConsumer = new PacketConsumer(talkSession.tuyaSession, talkSession, commandSender, (byte) 3);
                        tuyaOpusTalkSender2.encodePending(multiTask, packetConsumer);
                    } catch (Exception e) {
                        String message = e.getMessage();
                        if (message == null) {
                            message = "Tuya talk encoding/transmission failed";
                        }
                        talkSession.fail(message);
                    }
                }
            }
        }
        // While talk is not allowed, the session monitor checks for hang-up on every tick.
        if (!talkConfig.talkAllowed) {
            talkSession.sessionMonitor.checkHangup();
        }
        long nanoTime2 = System.nanoTime();
        // Subtracting nanoTime readings keeps the 20-second stall test correct across counter
        // wraparound; a stall logs a warning and returns null.
        if (nanoTime2 - talkSession.lastFrameTimeNanos > 20000000000L) {
            ErrorLog.warn("Tuya video stalled");
            obj = null;
        } else {
            // The keepalive goes out once more than 30 seconds have passed, and the send time is
            // stored so the next one waits another 30 seconds.
            if (nanoTime2 - keepAliveState.lastSentNanos > 30000000000L) {
                transport.sendPacket(192, new byte[0]);
                keepAliveState.lastSentNanos = nanoTime2;
            }
            obj = Unit.INSTANCE;
        }
        return obj;
    }
}
