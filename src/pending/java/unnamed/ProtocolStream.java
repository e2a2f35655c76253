/*
 * Socket client that adds per-option negotiation on top of the connection. For option numbers 0 to
 * 255 it keeps two reply counters and a flag word, and it answers incoming requests by writing a
 * two-byte header followed by the option number. connect resets all option state, buffers the
 * socket streams and routes input through a StreamPipe, whose reader thread runs as a daemon, so
 * callers read from dataInput. handleDo and handleDont work on refCounts and flag bits 1 and 4,
 * while handleWill and handleWont work on pendingCounts and bits 2 and 8. Header writes lock this
 * object so a header and its option byte are never split by another writer.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ProtocolStream
  extends SocketClient
{
  public static final byte[] ACK_HEADER;
  public static final byte[] CLOSE_HEADER;
  public static final byte[] OPEN_HEADER;
  public static final byte[] PADDING;
  public static final byte[] RESET_HEADER;
  public static final byte[] TRAILER_HEADER;
  public final Channel[] channels;
  public BufferedInputStream dataInput;
  public StreamReader streamReader;
  public final Object lock = new Object();
  /**
   * Per-option count of replies sent from handleWill that still await an answer; refCounts plays
   * the same role for replies sent from handleDo.
   */
  public final int[] pendingCounts = new int[256];
  public final int[] refCounts = new int[256];
  // Bits per option: 1 and 2 mark received requests, 4 and 8 mark enabled options
  public final int[] streamFlags = new int[256];
  
  static
  {
    PADDING = new byte[] { 24, 0 };
    OPEN_HEADER = new byte[] { -1, -2 };
    CLOSE_HEADER = new byte[] { -1, -5 };
    ACK_HEADER = new byte[] { -1, -4 };
    RESET_HEADER = new byte[] { -1, -6 };
    TRAILER_HEADER = new byte[] { -1, -16 };
  }
  
  /**
   * The data streams stay null until connect runs.
   */
  public ProtocolStream()
  {
    channels = new Channel[256];
    dataInput = null;
    streamReader = null;
  }
  
  @Override
  public final void connect()
    throws IOException
  {
    // Clears all 256 option slots so a reconnect starts with no outstanding replies and no enabled
    // options.
    for (int j = 0; j < 256; j++)
    {
      pendingCounts[j] = 0;
      refCounts[j] = 0;
      streamFlags[j] = 0;
      Channel channel = channels[j];
    }
    // The base connect has to run first because it provides input and output. Both are then
    // buffered, so any write must be flushed before it reaches the socket.
    super.connect();
    input = new BufferedInputStream(input);
    output = new BufferedOutputStream(output);
    for (int k = 0; k < 256; k++)
    {
      Channel channel = channels[k];
    }
    StreamPipe pipe = new StreamPipe(input, this);
    if (pipe.awmThread != null)
    {
      pipe.awmIsDaemon = false;
      // Reader thread runs one step above the caller's priority, capped at 10
      int m = Thread.currentThread().getPriority() + 1;
      if (m > 10) {
        m = 10;
      }
      pipe.awmThread.setPriority(m);
      pipe.awmThread.setDaemon(true);
      pipe.awmThread.start();
      pipe.awmStarted = true;
    }
    // Callers read data from the pipe through this stream rather than from the raw socket input.
    dataInput = new BufferedInputStream(pipe);
    streamReader = new StreamReader(this);
  }
  
  @Override
  public final void disconnect()
    throws IOException
  {
    // The finally block clears both references and disconnects the base client even when a close
    // throws.
    try
    {
      BufferedInputStream dataInput = this.dataInput;
      int level = QualityUtils.level;
      if (dataInput != null) {
        dataInput.close();
      }
      StreamReader streamReader = this.streamReader;
      if (streamReader != null) {
        streamReader.close();
      }
    }
    finally
    {
      this.streamReader = null;
      this.dataInput = null;
      super.disconnect();
    }
  }
  
  /**
   * Flushes the buffered output; when output is null, reports "Stream closed" through
   * ErrorUtils.fail instead.
   */
  public final void flush()
    throws IOException
  {
    OutputStream out = output;
    if (out != null) {
      out.flush();
      return;
    }
    ErrorUtils.fail("Stream closed");
  }
  
  public final synchronized void refresh() {}
  
  /**
   * A non-zero count means an earlier reply is being answered. The count is decremented, and if it
   * is still positive while bit 1 is set, it drops by two in total, so 3 becomes 1 with bit 1 set
   * and 2 without it. Once the count is zero and the option is not locally on, option 24 sets bit
   * 4 and writes CLOSE_HEADER, while any other option adds one expected answer and calls sendWont.
   * Every option index has to be 0 to 255, or the array access throws.
   */
  public final void handleDo(int option)
    throws IOException
  {
    int[] refCounts = this.refCounts;
    Channel[] channels = this.channels;
    Channel channel = channels[option];
    boolean terminalType = option == 24;
    int count = refCounts[option];
    if (count > 0 && (refCounts[option] = count - 1) > 0 && (streamFlags[option] & 1) != 0)
    {
      count -= 2;
      refCounts[option] = count;
    }
    if (refCounts[option] == 0 && !isLocalOptionOn(option))
    {
      if (terminalType)
      {
        // Only option 24 is accepted locally
        streamFlags[option] |= 4;
        // Locking this object matches the synchronized send methods, so the header and option byte
        // go out together.
        synchronized (this)
        {
          output.write(CLOSE_HEADER);
          output.write(option);
          output.flush();
        }
      }
      else
      {
        refCounts[option]++;
        sendWont(option);
      }
    }
    streamFlags[option] |= 1;
    if (isLocalOptionOn(option))
    {
      Channel current = channels[option];
    }
  }
  
  /**
   * Mirrors handleDo, but the extra decrement of two happens when bit 1 is clear. When the count
   * reaches zero while the option is locally on, sendWont is called and bit 4 is cleared; bit 1 is
   * cleared in every case.
   */
  public final void handleDont(int option)
    throws IOException
  {
    int[] refCounts = this.refCounts;
    int count = refCounts[option];
    int[] streamFlags = this.streamFlags;
    if (count > 0 && (refCounts[option] = count - 1) > 0 && (streamFlags[option] & 1) == 0)
    {
      count -= 2;
      refCounts[option] = count;
    }
    if (refCounts[option] == 0 && isLocalOptionOn(option))
    {
      if ((streamFlags[option] & 1) != 0 || isLocalOptionOn(option)) {
        sendWont(option);
      }
      streamFlags[option] &= ~4;
    }
    streamFlags[option] &= ~1;
    Channel channel = channels[option];
  }
  
  /**
   * data[0] is the option number. Only a request with at least two values, option 24 and data[1]
   * equal to 1, gets an answer: RESET_HEADER, PADDING, the empty string encoded in the connection
   * charset, then TRAILER_HEADER. Empty or other input is ignored.
   */
  public final void handleSubnegotiation(int length, int[] data)
    throws IOException
  {
    if (length > 0)
    {
      Channel[] channels = this.channels;
      int option = data[0];
      Channel channel = channels[option];
      if (length > 1 && option == 24 && data[1] == 1)
      {
        // Answer a request for option 24 with an empty value
        synchronized (this)
        {
          output.write(RESET_HEADER);
          output.write(PADDING);
          output.write("".getBytes(charset));
          output.write(TRAILER_HEADER);
          output.flush();
        }
        return;
      }
    }
  }
  
  /**
   * The remote-side counterpart of handleDo, using pendingCounts and bit 2. A count of 2 with bit
   * 2 set drops to 0. At zero, while the option is not remotely on, one expected answer is added
   * and sendDont is called; bit 2 is then set.
   */
  public final void handleWill(int option)
    throws IOException
  {
    Channel[] channels = this.channels;
    Channel channel = channels[option];
    int[] pendingCounts = this.pendingCounts;
    int count = pendingCounts[option];
    if (count > 0)
    {
      count--;
      pendingCounts[option] = count;
      if (count > 0 && isRemoteOffered(option)) {
        pendingCounts[option]--;
      }
    }
    if (pendingCounts[option] == 0 && !isRemoteOptionOn(option))
    {
      pendingCounts[option]++;
      sendDont(option);
    }
    streamFlags[option] |= 2;
    if (isRemoteOptionOn(option))
    {
      Channel current = channels[option];
    }
  }
  
  /**
   * Mirrors handleWill, but the extra decrement happens when bit 2 is clear. At zero, while the
   * option is remotely on, sendDont is called and bit 8 is cleared; bit 2 is cleared in every
   * case.
   */
  public final void handleWont(int option)
    throws IOException
  {
    int[] pendingCounts = this.pendingCounts;
    int count = pendingCounts[option];
    if (count > 0)
    {
      count--;
      pendingCounts[option] = count;
      if (count > 0 && !isRemoteOffered(option)) {
        pendingCounts[option]--;
      }
    }
    int current = pendingCounts[option];
    int[] streamFlags = this.streamFlags;
    if (current == 0 && isRemoteOptionOn(option))
    {
      if (isRemoteOffered(option) || isRemoteOptionOn(option)) {
        sendDont(option);
      }
      streamFlags[option] &= ~8;
    }
    streamFlags[option] &= ~2;
    Channel channel = channels[option];
  }
  
  public final boolean isRemoteOptionOn(int option)
  {
    return (streamFlags[option] & 8) != 0;
  }
  
  public final boolean isLocalOptionOn(int option)
  {
    return (streamFlags[option] & 4) != 0;
  }
  
  /**
   * Writes one byte without flushing, so the caller has to call flush to send it.
   */
  public final synchronized void sendByte(int value)
    throws IOException
  {
    output.write(value);
    if (isRemoteOffered(1)) {
      isRemoteOptionOn(1);
    }
  }
  
  /**
   * The header and the option are written as one unit under the object lock and flushed at once.
   */
  public final synchronized void sendDont(int option)
    throws IOException
  {
    output.write(OPEN_HEADER);
    output.write(option);
    output.flush();
  }
  
  public final synchronized void sendWont(int option)
    throws IOException
  {
    output.write(ACK_HEADER);
    output.write(option);
    output.flush();
  }
  
  public final boolean isRemoteOffered(int option)
  {
    return (streamFlags[option] & 2) != 0;
  }
}
