/*
 * Implements a reliable, ordered message protocol over an unreliable output. send splits messages
 * into fragments. flush turns queued fragments, acks and window probes into segments with 24-byte
 * headers, packed into packets of at most 1400 bytes. processInput parses incoming segments, and
 * receive puts in-order fragments back together. Callers drive the clock through update, which
 * calls flush every flushInterval milliseconds. In-flight segments are resent on timeout or after
 * enough later acks. Sequence comparisons use subtraction so they keep working when ints wrap
 * around. The public entry points are synchronized, so flush runs under the session lock when
 * update calls it.
 */
package unnamed;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Iterator;

public final class ReliableSendSession {
   public final int conversationId;
   public final SuspendFunction2 output;
   /**
    * Oldest sequence sent but not yet acknowledged, or sendNext when nothing is in flight; it is
    * recomputed from inFlightPackets after every incoming segment.
    */
   public int sendUnacked;
   /**
    * Next in-order sequence expected from the peer; moveReadyPackets advances it, and every
    * outgoing segment carries it so the peer can drop what has been received.
    */
   public int sendBaseSeq;
   public int sendNext;
   public int congestionWindow;
   public byte sendWindowSize;
   /**
    * Bounds both the receive queue and how far ahead of sendBaseSeq an incoming data sequence may
    * be accepted; getAvailableWindow advertises what is left of it.
    */
   public short inflightLimit;
   /**
    * Window last advertised by the peer; a value of zero makes flush start probing.
    */
   public int remoteWindow;
   /**
    * Bit 1 asks flush to send a command 83 probe and bit 2 asks it to send a command 84 reply;
    * flush clears both after writing them.
    */
   public int pendingFlags;
   public int probeInterval;
   public int probeDeadline;
   public int currentTime;
   public boolean initialized;
   public int nextUpdateTime;
   public int flushInterval;
   public int rto;
   public int smoothedRtt;
   public int rttVariance;
   public byte minRto;
   /**
    * Count of later acks that triggers a fast resend; zero or less turns fast resend off.
    */
   public byte retransmitLimit;
   public boolean noDelay;
   public final ArrayDeque sendQueue;
   /**
    * Segments sent but not yet acknowledged, in ascending sequence. pendingPackets holds received
    * segments that arrived out of order, sorted by sequence, until they become contiguous.
    */
   public final ArrayList inFlightPackets;
   public final ArrayList pendingPackets;
   public final ArrayDeque receiveQueue;
   /**
    * Flat pairs of received sequence and timestamp, which flush drains into command 82 segments.
    */
   public final ArrayList ackList;
   public final byte[] buffer;
   public static final byte[] EMPTY_BYTES = new byte[0];

   public ReliableSendSession(int conversationId, SuspendFunction2 output) {
      this.conversationId = conversationId;
      this.output = output;
      this.sendWindowSize = 32;
      this.inflightLimit = 128;
      this.remoteWindow = 128;
      this.flushInterval = 10;
      this.rto = 200;
      this.minRto = 100;
      this.sendQueue = new ArrayDeque();
      this.inFlightPackets = new ArrayList();
      this.pendingPackets = new ArrayList();
      this.receiveQueue = new ArrayDeque();
      this.ackList = new ArrayList();
      // Packet assembly area. flush sends its contents whenever the next segment would push it
      // past 1400 bytes, so the writers shown fill at most 1400 bytes of it.
      this.buffer = new byte[4272];
   }

   /**
    * Writes the 24-byte header at offset: conversation id (4 bytes), command (1), fragments left
    * (1), window (2), then timestamp, sequence, sendBase and payload length (4 bytes each). The
    * caller copies the payload itself.
    */
   public final void writeSegmentHeader(int offset, KcpSegment segment) {
      ByteIo.writeInt(offset, segment.conversationId, buffer);
      byte[] data = buffer;
      data[offset + 4] = (byte)segment.command;
      data[offset + 5] = (byte)segment.fragmentsLeft;
      ByteIo.writeShort(offset + 6, segment.availableWindow, data);
      ByteIo.writeInt(offset + 8, segment.timestamp, data);
      ByteIo.writeInt(offset + 12, segment.sequence, data);
      ByteIo.writeInt(offset + 16, segment.sendBase, data);
      ByteIo.writeInt(offset + 20, segment.payload.length, data);
   }

   public final void flush() {
      // Held in a Ref so the flushOutput lambda can read and reset the shared write position.
      Ref.IntRef writeOffset = new Ref.IntRef();
      // Hands the bytes gathered in buffer to output and starts the buffer again.
      Function0 flushOutput = () -> {
         if (writeOffset.element > 0) {
            this.output.invoke(Arrays.copyOf(this.buffer, writeOffset.element), writeOffset.element);
            writeOffset.element = 0;
         }
         return Unit.INSTANCE;
      };
      KcpSegment header = new KcpSegment(this.conversationId, 0, 0, 0, 0, 0, 0, null, 4094);
      int index = 0;

      // Each ack takes two ackList entries, sequence then timestamp, and becomes one header-only
      // segment; the entries [9, 500, 10, 520] give two segments and leave index at 4.
      while(true) {
         int next = index + 1;
         if (next >= this.ackList.size()) {
            break;
         }

         // Sends what has been gathered before a segment would overflow the 1400-byte packet.
         if (writeOffset.element + 24 > 1400) {
            flushOutput.invoke();
         }

         header.command = 82;
         Object ackValue = this.ackList.get(index);
         header.sequence = (Integer)ackValue;
         ackValue = this.ackList.get(next);
         header.timestamp = (Integer)ackValue;
         header.sendBase = this.sendBaseSeq;
         header.availableWindow = this.getAvailableWindow();
         int offset = writeOffset.element;
         this.writeSegmentHeader(offset, header);
         writeOffset.element = offset + 24;
         index += 2;
      }

      this.ackList.clear();
      // While the peer advertises no room, probing backs off. The first deadline is 7000 ms away.
      // Each expiry grows the interval 1.5 times (10500, 15750, and so on) up to 120000 and
      // schedules a command 83 probe.
      if (this.remoteWindow == 0) {
         if (this.probeInterval == 0) {
            this.probeInterval = 7000;
            this.probeDeadline = this.currentTime + 7000;
         } else if (this.currentTime - this.probeDeadline >= 0) {
            int probe = this.probeInterval;
            int wait = probe;
            if (probe < 7000) {
               this.probeInterval = 7000;
               wait = 7000;
            }

            wait = wait + (wait / 2) + 0;
            this.probeInterval = wait;
            if (wait > 120000) {
               this.probeInterval = 120000;
               wait = 120000;
            }

            this.probeDeadline = this.currentTime + wait;
            this.pendingFlags |= 1;
         }
      } else {
         // A nonzero window ends probing and resets the backoff.
         this.probeDeadline = 0;
         this.probeInterval = 0;
      }

      // Pending flag bit paired with the command sent for it.
      ObjectPair[] flagCommands = new ObjectPair[]{new ObjectPair(1, 83), new ObjectPair(2, 84)};

      for(int i = 0; i < 2; ++i) {
         ObjectPair pair = flagCommands[i];
         int flag = ((Number)pair.first).intValue();
         int command = ((Number)pair.second).intValue();
         if ((this.pendingFlags & flag) != 0) {
            if (writeOffset.element + 24 > 1400) {
               flushOutput.invoke();
            }

            header.command = command;
            header.sequence = 0;
            header.timestamp = this.currentTime;
            header.sendBase = this.sendBaseSeq;
            header.availableWindow = this.getAvailableWindow();
            int offset = writeOffset.element;
            this.writeSegmentHeader(offset, header);
            writeOffset.element = offset + 24;
         }
      }

      this.pendingFlags = 0;
      // Without noDelay, the congestion window also limits how many segments may be in flight.
      int effectiveWindow = Math.min(this.sendWindowSize, this.remoteWindow);
      if (!this.noDelay) {
         effectiveWindow = Math.min(effectiveWindow, this.congestionWindow);
      }

      while(!this.sendQueue.isEmpty()) {
         // Stops admitting segments once sendNext reaches sendUnacked plus the window; with
         // sendUnacked 10 and a window of 32, sequences 10 through 41 are allowed.
         if (this.sendNext - (this.sendUnacked + effectiveWindow) >= 0) {
            break;
         }

         KcpSegment segment = (KcpSegment)this.sendQueue.removeFirst();
         segment.conversationId = this.conversationId;
         segment.command = 81;
         segment.timestamp = this.currentTime;
         // Sequence numbers are assigned here rather than in send, so only segments admitted to
         // the window use them up.
         segment.sequence = this.sendNext++;
         segment.sendBase = this.sendBaseSeq;
         segment.availableWindow = this.getAvailableWindow();
         segment.resendTime = this.currentTime;
         segment.rto = this.rto;
         segment.transmitCount = 0;
         this.inFlightPackets.add(segment);
      }

      // retransmitLimit starts at zero, so fast resend stays off until setNoDelay sets it to 10.
      int resendLimit = this.retransmitLimit;
      if (resendLimit <= 0) {
         resendLimit = Integer.MAX_VALUE;
      }

      boolean fastResent = false;
      boolean lost = false;
      Iterator segments = this.inFlightPackets.iterator();

      while(segments.hasNext()) {
         KcpSegment segment = (KcpSegment)segments.next();
         int transmitCount = segment.transmitCount;
         boolean needSend;
         byte[] payloadBytes;
         // A first transmission arms the timer with one rto. A timeout adds the base rto to the
         // segment's own rto and marks loss. Reaching the fast-resend count resends without
         // growing the timer.
         if (transmitCount == 0) {
            segment.transmitCount = transmitCount + 1;
            segment.rto = this.rto;
            segment.resendTime = this.currentTime + segment.rto;
            needSend = true;
         } else if (this.currentTime - segment.resendTime >= 0) {
            segment.transmitCount = transmitCount + 1;
            needSend = true;
            segment.rto += this.rto;
            segment.resendTime = this.currentTime + segment.rto;
            lost = true;
         } else if (segment.fastResendCount >= resendLimit) {
            segment.transmitCount = transmitCount + 1;
            needSend = true;
            segment.fastResendCount = 0;
            segment.resendTime = this.currentTime + segment.rto;
            fastResent = true;
         } else {
            needSend = false;
         }

         if (needSend) {
            segment.timestamp = this.currentTime;
            segment.sendBase = this.sendBaseSeq;
            segment.availableWindow = this.getAvailableWindow();
            payloadBytes = segment.payload;
            // Header plus payload must fit in the packet, otherwise the current packet is sent
            // first.
            if (writeOffset.element + 24 + payloadBytes.length > 1400) {
               flushOutput.invoke();
            }

            int offset = writeOffset.element;
            this.writeSegmentHeader(offset, segment);
            writeOffset.element = offset + 24;
            ArrayUtils.copyInto(payloadBytes, buffer, writeOffset.element, 0, 0, 12);
            writeOffset.element += payloadBytes.length;
         }
      }

      // Sends the last partial packet, if there is one.
      flushOutput.invoke();
      // After a fast resend the window becomes half the in-flight count, at least 2, plus the
      // limit; 20 in flight with a limit of 10 gives 20. A timeout overrides this and drops the
      // window to 1.
      if (fastResent) {
         int threshold = (this.sendNext - this.sendUnacked) / 2;
         this.congestionWindow = (threshold >= 2 ? threshold : 2) + resendLimit;
      }

      if (lost) {
         this.congestionWindow = 1;
      }

      if (this.congestionWindow < 1) {
         this.congestionWindow = 1;
      }
   }

   /**
    * Parses one packet of concatenated segments from data[offset, offset+size). It stops at the
    * first segment with another conversation id, an unknown command or a length that runs past the
    * end, keeping whatever earlier segments already changed.
    */
   public final synchronized void processInput(int offset, int size, byte[] data) {
      if (size < 24) {
         return;
      }

      int end = offset + size;
      boolean hasAck = false;
      int maxAck = 0;
      int len;

      for(; end - offset >= 24; offset += len) {
         if (ByteIo.readInt(offset, data) != this.conversationId) {
            return;
         }

         int command = data[offset + 4] & 0xff;
         int fragmentsLeft = data[offset + 5] & 0xff;
         int availableWindow = ByteIo.readShort(offset + 6, data);
         int timestamp = ByteIo.readInt(offset + 8, data);
         int sequence = ByteIo.readInt(offset + 12, data);
         int sendBase = ByteIo.readInt(offset + 16, data);
         len = ByteIo.readInt(offset + 20, data);
         offset += 24;
         if (len < 0 || end - offset < len) {
            return;
         }

         if (command != 81 && command != 82 && command != 83 && command != 84) {
            return;
         }

         this.remoteWindow = availableWindow;
         // The sendBase in each segment acknowledges every sequence below it, so those in-flight
         // segments are dropped together.
         while(!this.inFlightPackets.isEmpty() && sendBase - ((KcpSegment)this.inFlightPackets.get(0)).sequence > 0) {
            this.inFlightPackets.remove(0);
         }

         this.sendUnacked = !this.inFlightPackets.isEmpty() ? ((KcpSegment)this.inFlightPackets.get(0)).sequence : this.sendNext;
         switch (command) {
            case 81:
               // Data within inflightLimit of the next expected sequence is acked even when it is
               // old, so the peer stops resending it. Only sequences not yet delivered are stored.
               if (sequence - (this.sendBaseSeq + this.inflightLimit) < 0) {
                  this.ackList.add(sequence);
                  this.ackList.add(timestamp);
                  if (sequence - this.sendBaseSeq >= 0) {
                     byte[] payload = ArrayUtils.copyOfRange(offset, offset + len, data);
                     KcpSegment newSegment = new KcpSegment(this.conversationId, command, fragmentsLeft, availableWindow, timestamp, sequence, sendBase, payload, 3840);
                     int newSequence = newSegment.sequence;
                     int insertAt = this.pendingPackets.size();
                     int index = this.pendingPackets.size() - 1;
                     boolean duplicate = false;

                     // Scans pendingPackets from the end to keep it sorted and to reject
                     // duplicates; inserting 6 into [5, 7] stops at 5 with insertAt 1, giving [5,
                     // 6, 7].
                     while(index > -1) {
                        int existingSequence = ((KcpSegment)this.pendingPackets.get(index)).sequence;
                        if (existingSequence == newSequence) {
                           duplicate = true;
                           break;
                        }

                        if (newSequence - existingSequence <= 0) {
                           insertAt = index--;
                           continue;
                        }

                        insertAt = index + 1;
                        break;
                     }

                     if (!duplicate) {
                        this.pendingPackets.add(insertAt, newSegment);
                        this.moveReadyPackets();
                     }
                  }
               }
               break;
            case 82: {
               // The ack echoes the timestamp that was sent with the data, so currentTime minus
               // that timestamp is the round trip.
               int rtt = this.currentTime - timestamp;
               if (rtt >= 0) {
                  this.updateRtt(rtt);
               }

               // Removes only the matching in-flight segment; because the list is ascending, the
               // scan stops once it passes the acked sequence.
               if (sequence - this.sendUnacked >= 0 && sequence - this.sendNext < 0) {
                  Iterator packets = this.inFlightPackets.iterator();
                  int packetSequence;
                  do {
                     if (!packets.hasNext()) {
                        break;
                     }

                     packetSequence = ((KcpSegment)packets.next()).sequence;
                     if (sequence == packetSequence) {
                        packets.remove();
                        break;
                     }
                  } while(sequence - packetSequence >= 0);
               }

               this.sendUnacked = !this.inFlightPackets.isEmpty() ? ((KcpSegment)this.inFlightPackets.get(0)).sequence : this.sendNext;
               // maxAck keeps the highest ack in this packet for fast-resend counting.
               if (hasAck && sequence - maxAck <= 0) {
                  break;
               }

               maxAck = sequence;
               hasAck = true;
               break;
            }
            // flush answers a command 83 probe from the peer with a command 84 segment.
            case 83:
               this.pendingFlags |= 2;
               break;
            default:
               break;
         }
      }

      // Each in-flight segment that is older than the highest ack but still unacked has been
      // skipped once more; enough skips trigger a fast resend in flush.
      if (hasAck) {
         Iterator packets = this.inFlightPackets.iterator();

         while(packets.hasNext()) {
            KcpSegment segment = (KcpSegment)packets.next();
            int packetSequence = segment.sequence;
            if (packetSequence - this.sendUnacked >= 0 && packetSequence - maxAck < 0) {
               ++segment.fastResendCount;
            }
         }
      }
   }

   /**
    * Moves segments from pendingPackets to receiveQueue while they continue the expected sequence
    * and the queue has room, advancing sendBaseSeq for each one.
    */
   public final void moveReadyPackets() {
      while(!this.pendingPackets.isEmpty()) {
         KcpSegment seg = (KcpSegment)this.pendingPackets.get(0);
         if (seg.sequence != this.sendBaseSeq) {
            break;
         }

         if (this.receiveQueue.size() >= this.inflightLimit) {
            break;
         }

         this.pendingPackets.remove(0);
         this.receiveQueue.addLast(seg);
         ++this.sendBaseSeq;
      }
   }

   /**
    * coerceIn(5, 10, 5000) yields 10, so flushInterval keeps its default. noDelay removes the
    * congestion window from flush's sending limit.
    */
   public final synchronized void setNoDelay() {
      this.minRto = 100;
      this.flushInterval = RangesKt.coerceIn(5, 10, 5000);
      this.retransmitLimit = 10;
      this.noDelay = true;
   }

   /**
    * Returns the first complete message, or null when the queue is empty or its first message
    * still lacks fragments. The scan counts fragments up to the one with fragmentsLeft 0.
    */
   public final synchronized byte[] receive() {
      byte[] result;
      if (this.receiveQueue.isEmpty()) {
         result = null;
      } else {
         result = null;
         int offset = 0;
         Iterator iter = this.receiveQueue.iterator();
         boolean isComplete = false;
         int fragmentCount = 0;
         int totalSize = 0;

         while(iter.hasNext()) {
            KcpSegment seg = (KcpSegment)iter.next();
            totalSize += seg.payload.length;
            ++fragmentCount;
            if (seg.fragmentsLeft == 0) {
               isComplete = true;
               break;
            }
         }

         if (isComplete) {
            // A message whose fragments are all empty is removed, and null is returned.
            if (totalSize != 0) {
               byte[] message = new byte[totalSize];

               for(int i = 0; i < fragmentCount; ++i) {
                  KcpSegment segment = (KcpSegment)this.receiveQueue.removeFirst();
                  ArrayUtils.copyInto(segment.payload, message, offset, 0, 0, 12);
                  offset += segment.payload.length;
               }

               // Removing fragments freed queue room, so buffered out-of-order segments may now
               // move in.
               this.moveReadyPackets();
               result = message;
            } else {
               for(int i = 0; i < fragmentCount; ++i) {
                  this.receiveQueue.removeFirst();
               }
            }
         }
      }

      return result;
   }

   /**
    * Splits data into fragments of at most 1376 bytes so each fits a 1400-byte packet with its
    * header. 3000 bytes give 3 fragments of 1376, 1376 and 248, with fragmentsLeft 2, 1 and 0.
    * Empty data, and data that needs more than 255 fragments, is dropped.
    */
   public final synchronized void send(byte[] data) {
      if (data.length == 0) {
         return;
      }

      int maxDataSize = 1376 - 1;
      int fragCount = (data.length + maxDataSize) / 1376;
      if (fragCount > 255) {
         return;
      }

      int offset = 0;

      for(int i = 0; i < fragCount; ++i) {
         int fragmentSize = Math.min(1376, data.length - offset);
         int fragmentEnd = offset + fragmentSize;
         byte[] fragmentData = ArrayUtils.copyOfRange(offset, fragmentEnd, data);
         this.sendQueue.addLast(new KcpSegment(0, 0, fragCount - i - 1, 0, 0, 0, 0, fragmentData, 3963));
         offset = fragmentEnd;
      }
   }

   /**
    * Records the clock and flushes when nextUpdateTime is due. A jump of more than 10000 ms either
    * way resets the schedule to now. With nextUpdateTime 100 and interval 10, time 105 flushes and
    * sets 110; time 125 would then give 120, already past, so it becomes 135.
    */
   public final synchronized void update(int timeMillis) {
      this.currentTime = timeMillis;
      if (!this.initialized) {
         this.initialized = true;
         this.nextUpdateTime = timeMillis;
      }

      int timeDiff = timeMillis - this.nextUpdateTime;
      int flushTime = this.nextUpdateTime;
      if (timeDiff > 10000 || timeDiff < -10000) {
         flushTime = timeMillis;
         this.nextUpdateTime = timeMillis;
         timeDiff = 0;
      }

      if (timeDiff >= 0) {
         this.nextUpdateTime = flushTime + this.flushInterval;
         if (timeMillis - this.nextUpdateTime >= 0) {
            this.nextUpdateTime = timeMillis + this.flushInterval;
         }

         this.flush();
      }
   }

   /**
    * The first sample sets the smoothed RTT to itself and the variance to half of it. Later
    * samples keep 3/4 of the old variance and 7/8 of the old average. rto is the average plus the
    * larger of flushInterval and four times the variance, clamped to [minRto, 60000]; a first
    * sample of 80 gives 80 + 160 = 240.
    */
   public final void updateRtt(int rttSample) {
      int variance;
      if (this.smoothedRtt == 0) {
         this.smoothedRtt = rttSample;
         variance = rttSample / 2;
         this.rttVariance = variance;
      } else {
         variance = Math.abs(rttSample - this.smoothedRtt);
         variance = (this.rttVariance * 3 + variance) / 4;
         this.rttVariance = variance;
         int newSmoothedRtt = (this.smoothedRtt * 7 + rttSample) / 8;
         rttSample = newSmoothedRtt;
         if (newSmoothedRtt < 1) {
            rttSample = 1;
         }

         this.smoothedRtt = rttSample;
      }

      rttSample = Math.max(this.flushInterval, variance << 2);
      rttSample = RangesKt.coerceIn(rttSample + this.smoothedRtt, this.minRto, 60000);
      this.rto = rttSample;
   }

   /**
    * Receive window advertised in every outgoing segment: the free slots in receiveQueue, never
    * negative.
    */
   public final int getAvailableWindow() {
      int available = this.inflightLimit - this.receiveQueue.size();
      if (available < 0) {
         available = 0;
      }

      return available;
   }
}
