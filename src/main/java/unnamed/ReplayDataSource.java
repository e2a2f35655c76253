/*
 * Media3 data source that streams a recording over one of two paths, chosen by the constructor:
 * mode 0 runs the ONVIF methods and mode 1 the openScrypted ones, and open, read and close
 * dispatch on it. Opening unpacks the seek offset and skip count from the position, then starts a
 * background thread whose worker fills a chunk queue. Read polls that queue, drops the skip bytes,
 * and keeps a partly consumed chunk in pendingBuffer and pendingOffset between calls. Close stops
 * the worker and clears replayWorker, which a reader waiting on the queue notices within one 200
 * ms poll.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public final class ReplayDataSource extends androidx.media3.datasource.BaseDataSource {
  /** Marker queued by the ONVIF replay worker when the stream ends; compared by identity. */
  public static final byte[] EMPTY_EOS_MARKER = new byte[0];
  /** H.264 access unit delimiter NAL unit. */
  public static final byte[] ACCESS_UNIT_DELIMITER = {0, 0, 0, 1, 9, -16};
  /** Marker queued by the Scrypted replay worker when the stream ends; compared by identity. */
  public static final byte[] EMPTY_SCRYPTED_EOS_MARKER = new byte[0];

  /**
   * 0 from the first constructor and 1 from the second; the dispatch methods test only for 0.
   */
  public final byte mode;

  /**
   * Mode 0 stores the required URL here, mode 1 the required Context.
   */
  public final Object primaryArg;
  /**
   * Mode 0 stores the required secondary string, mode 1 the CameraSettings, which may be null.
   */
  public final Object secondaryArg;

  public final String streamName;
  public final long startTimeMs;
  public final long endTimeMs;

  /**
   * Set by open and cleared by close; close calls transferEnded only while this is non-null.
   */
  public androidx.media3.datasource.DataSpec dataSpec;
  /**
   * An OnvifReplayWorker in mode 0 or a ReplayRange in mode 1; open leaves it untouched when the
   * seek lies at or past the end, and readers compare it against their own reference to detect
   * close.
   */
  public Object replayWorker;

  /**
   * Chunk taken from the queue but not yet fully consumed; pendingOffset is the next unread index,
   * and the field is cleared once that offset reaches the chunk length.
   */
  public byte[] pendingBuffer;
  public int pendingOffset;
  /**
   * Bytes still to drop before any are returned, taken from the low 32 bits of the open position.
   */
  public long bytesToSkip;
  /**
   * Once true and no chunk is pending, read returns -1 without polling the worker.
   */
  public boolean endOfStream;

  public ReplayDataSource(
      long startTimeMs, long endTimeMs, String stream, String url, String secondaryValue) {
    // true marks this as a network source for the transfer listeners.
    super(true);
    this.mode = 0;
    this.streamName = stream;
    this.primaryArg = java.util.Objects.requireNonNull(url);
    this.secondaryArg = java.util.Objects.requireNonNull(secondaryValue);
    this.startTimeMs = startTimeMs;
    this.endTimeMs = endTimeMs;
  }

  public ReplayDataSource(
      Context context, CameraSettings settings, String stream, long startTimeMs, long endTimeMs) {
    super(true);
    this.mode = 1;
    this.primaryArg = java.util.Objects.requireNonNull(context);
    this.secondaryArg = settings;
    this.streamName = stream;
    this.startTimeMs = startTimeMs;
    this.endTimeMs = endTimeMs;
  }

  @Override
  public Uri getUri() {
    if (mode == 0) {
      return dataSpec != null ? dataSpec.uri : null;
    }
    return dataSpec != null ? dataSpec.uri : null;
  }

  /**
   * Both paths return -1, the Media3 length-unset value, so the player keeps reading until read
   * returns -1.
   */
  @Override
  public long open(androidx.media3.datasource.DataSpec dataSpec) {
    if (mode == 0) {
      return openOnvif(dataSpec);
    }
    return openScrypted(dataSpec);
  }

  @Override
  public int read(byte[] target, int offset, int length) {
    try {
      if (mode == 0) {
        return readOnvif(target, offset, length);
      }
      return readScrypted(target, offset, length);
    } catch (IOException e) {
      // read is declared here without throws, so the checked IOException is rethrown through
      // sneakyThrow; that call never returns, and the throw keyword only satisfies the compiler.
      throw sneakyThrow(e);
    }
  }

  @Override
  public void close() {
    if (mode == 0) {
      closeOnvif();
    } else {
      closeScrypted();
    }
  }

  // The upper 32 bits of the position hold the seek time in seconds, the lower 32 bits the bytes to skip.
  private long openOnvif(androidx.media3.datasource.DataSpec dataSpec) {
    java.util.Objects.requireNonNull(dataSpec);
    // transferInitializing must come before transferStarted, and all state from an earlier open is
    // reset before a new worker starts.
    transferInitializing(dataSpec);
    this.dataSpec = dataSpec;
    pendingBuffer = null;
    pendingOffset = 0;
    endOfStream = false;
    // For position (5 << 32) | 100, 5 times 1000 gives a 5000 ms offset added to startTimeMs, and
    // 100 bytes will be dropped before the first byte is returned.
    long requestedTimeMs = dataSpec.position >>> 32;
    bytesToSkip = dataSpec.position & 0xFFFFFFFFL;
    long seekTimeMs = startTimeMs + requestedTimeMs * 1000L;
    // A seek at or past endTimeMs starts no worker, so the first read returns -1.
    if (seekTimeMs >= endTimeMs) {
      endOfStream = true;
    } else {
      OnvifReplayWorker worker = new OnvifReplayWorker(this, seekTimeMs);
      Thread thread = new Thread(new BackgroundTask3(worker, (byte)13), "OnvifReplay");
      thread.start();
      // The thread is stored so closeOnvif can interrupt it, and replayWorker is set last, once
      // the thread is running.
      worker.thread = thread;
      replayWorker = worker;
    }
    transferStarted(dataSpec);
    return -1;
  }

  private int readOnvif(byte[] buffer, int offset, int length) throws IOException {
    java.util.Objects.requireNonNull(buffer);
    // A zero-length request returns 0 at once, before any end-of-stream check.
    if (length == 0) {
      return 0;
    }
    byte[] chunk;
    int bytesAvailable;
    // Each pass takes the pending chunk or polls for a new one, then uses up bytesToSkip from it;
    // the loop exits once no skip is left.
    while (true) {
      chunk = pendingBuffer;
      if (chunk == null) {
        if (!endOfStream) {
          OnvifReplayWorker worker = (OnvifReplayWorker)replayWorker;
          // Null here means close ran, or open started no worker, while endOfStream is still
          // false.
          if (worker == null) {
            throw new InterruptedIOException("ONVIF replay closed");
          }
          // The no-data timer starts afresh on each read call.
          long waitStartTimeMs = System.currentTimeMillis();
          while (true) {
            try {
              // Short polls let the loop check for close and for stalls every 200 ms instead of
              // blocking.
              chunk = (byte[]) worker.chunks.poll(200L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex) {
              // The interrupt flag is restored so the caller still sees it.
              Thread.currentThread().interrupt();
              throw new InterruptedIOException("ONVIF replay interrupted");
            }
            // The end marker is only a signal: an error the worker stored is rethrown, otherwise
            // the stream ends normally.
            if (chunk == EMPTY_EOS_MARKER) {
              IOException error = worker.error;
              if (error != null) {
                throw error;
              }
              endOfStream = true;
              chunk = null;
              break;
            }
            if (chunk != null) {
              break;
            }
            // close clears replayWorker, so a different reference means this worker was shut down
            // while the reader waited.
            if ((OnvifReplayWorker)replayWorker != worker) {
              throw new InterruptedIOException("ONVIF replay closed");
            } else {
              long currentTimeMs = System.currentTimeMillis();
              long lastDataTimeMs = worker.lastDataTimeMs;
              // Once data has arrived, a gap of over 5000 ms counts as the end of the recording:
              // the worker is told to stop, and the null chunk makes read return -1.
              if (lastDataTimeMs > 0L && currentTimeMs - lastDataTimeMs > 5000L) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("og5");
                LogLevel level = LogLevel.INFO;
                Throwable trace = new Throwable();
                if (logger.isLoggable(level)) {
                  Logger2.INSTANCE.log(level, "[ONVIF Replay] No data for 5000 msec. End of recording.", null, trace);
                }
                worker.stopped.set(true);
                endOfStream = true;
                chunk = null;
                break;
              } else if (lastDataTimeMs == 0L && currentTimeMs - waitStartTimeMs > 20000L) {
                ErrorLog.report("No ONVIF replay data received");
                return 0;
              }
            }
          }
        }
        if (chunk == null) {
          return -1;
        }
        pendingBuffer = chunk;
        pendingOffset = 0;
      }
      bytesAvailable = chunk.length - pendingOffset;
      // With bytesToSkip 100 and chunks of 60 and 80 bytes, the first chunk is dropped whole,
      // leaving 40 to skip; the offset then moves 40 into the second chunk, which leaves 40 bytes
      // to copy.
      if (bytesToSkip <= 0) {
        break;
      }
      int skipCount = (int) Math.min(bytesToSkip, bytesAvailable);
      bytesToSkip -= skipCount;
      pendingOffset += skipCount;
      if (pendingOffset >= chunk.length) {
        pendingBuffer = null;
      }
    }
    // Only the rest of the current chunk is copied, so one call never spans two chunks; a request
    // for 4096 bytes with 40 left gets 40.
    int bytesRead = Math.min(length, bytesAvailable);
    System.arraycopy(chunk, pendingOffset, buffer, offset, bytesRead);
    pendingOffset += bytesRead;
    if (pendingOffset >= chunk.length) {
      pendingBuffer = null;
    }
    // Only copied bytes are reported to the listeners; skipped bytes are not.
    bytesTransferred(bytesRead);
    return bytesRead;
  }

  /**
   * Safe to call twice: replayWorker is cleared, and transferEnded() runs only while dataSpec is set.
   */
  private void closeOnvif() {
    OnvifReplayWorker worker = (OnvifReplayWorker)replayWorker;
    if (worker != null) {
      // The stop flag, the socket close and the thread interrupt are applied in that order; only
      // an IOException from closing the socket is swallowed, and anything else propagates.
      worker.stopped.set(true);
      try {
        SocketUtils.close(worker.socket);
      } catch (Exception e) {
        // I/O errors while closing are ignored
        if (!(e instanceof IOException)) {
          throw e;
        }
      }
      Thread thread = worker.thread;
      if (thread != null) {
        thread.interrupt();
        worker.thread = null;
      }
      worker.chunks.clear();
    }
    // Clearing the reference makes a reader blocked in readOnvif throw InterruptedIOException
    // after its next empty poll.
    replayWorker = null;
    // The partly read chunk is discarded; the next open also resets pendingOffset and bytesToSkip.
    pendingBuffer = null;
    if (dataSpec != null) {
      dataSpec = null;
      transferEnded();
    }
  }

  private long openScrypted(androidx.media3.datasource.DataSpec dataSpec) {
    java.util.Objects.requireNonNull(dataSpec);
    transferInitializing(dataSpec);
    this.dataSpec = dataSpec;
    pendingBuffer = null;
    pendingOffset = 0;
    endOfStream = false;
    // Unlike openOnvif, the offset is compared with endTimeMs without adding startTimeMs, and the
    // range gets startTimeMs plus the offset and endTimeMs minus the offset; position 5 << 32
    // gives startTimeMs + 5000 and endTimeMs - 5000.
    long requestedTimeMs = dataSpec.position >>> 32;
    bytesToSkip = dataSpec.position & 0xFFFFFFFFL;
    long seekTimeMs = requestedTimeMs * 1000L;
    if (seekTimeMs >= endTimeMs) {
      endOfStream = true;
    } else {
      ReplayRange range = new ReplayRange(this, startTimeMs + seekTimeMs, endTimeMs - seekTimeMs);
      Thread thread = new Thread(new ActivityHandler(range, (byte)3), "ScryptedReplay");
      thread.start();
      // As in openOnvif, the thread is stored before the range is published to replayWorker.
      range.thread = thread;
      replayWorker = range;
    }
    transferStarted(dataSpec);
    return -1;
  }

  /**
   * Uses the same chunk, skip and copy steps as readOnvif; the differences are in the wait loop.
   */
  private int readScrypted(byte[] buffer, int offset, int length) throws IOException {
    java.util.Objects.requireNonNull(buffer);
    if (length == 0) {
      return 0;
    }
    byte[] chunk;
    int bytesAvailable;
    while (true) {
      chunk = pendingBuffer;
      if (chunk == null) {
        if (!endOfStream) {
          ReplayRange range = (ReplayRange) replayWorker;
          if (range == null) {
            throw new InterruptedIOException("Scrypted replay closed");
          }
          long waitStartTimeMs = System.currentTimeMillis();
          while (true) {
            try {
              chunk = (byte[]) range.chunks.poll(200L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex) {
              Thread.currentThread().interrupt();
              throw new InterruptedIOException("Scrypted replay interrupted");
            }
            if (chunk == EMPTY_SCRYPTED_EOS_MARKER) {
              IOException error = range.error;
              if (error != null) {
                throw error;
              }
              endOfStream = true;
              chunk = null;
              break;
            }
            if (chunk != null) {
              break;
            }
            if ((ReplayRange) replayWorker != range) {
              throw new InterruptedIOException("Scrypted replay closed");
            }
            long currentTimeMs = System.currentTimeMillis();
            long lastDataTimeMs = range.lastDataTimeMs;
            if (lastDataTimeMs > 0L && currentTimeMs - lastDataTimeMs > 5000L) {
              Logger2 logger = Logger2.INSTANCE;
              logger.setTag("og5");
              LogLevel level = LogLevel.INFO;
              Throwable trace = new Throwable();
              if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Scrypted Replay] No data for 5000 msec. End of recording.", null, trace);
              }
              range.stop();
              endOfStream = true;
              chunk = null;
              break;
            }
            // Unlike readOnvif, a stored worker error is rethrown after any empty poll, without
            // waiting for the end marker.
            IOException error = range.error;
            if (error != null) {
              throw error;
            }
            // The no-data limit here is 30000 ms instead of 20000 ms.
            if (lastDataTimeMs == 0L && currentTimeMs - waitStartTimeMs > 30000L) {
              ErrorLog.report("No Scrypted recording data received");
              return 0;
            }
          }
        }
        if (chunk == null) {
          return -1;
        }
        pendingBuffer = chunk;
        pendingOffset = 0;
      }
      bytesAvailable = chunk.length - pendingOffset;
      if (bytesToSkip <= 0) {
        break;
      }
      int skipCount = (int) Math.min(bytesToSkip, bytesAvailable);
      bytesToSkip -= skipCount;
      pendingOffset += skipCount;
      if (pendingOffset >= chunk.length) {
        pendingBuffer = null;
      }
    }
    int bytesRead = Math.min(length, bytesAvailable);
    System.arraycopy(chunk, pendingOffset, buffer, offset, bytesRead);
    pendingOffset += bytesRead;
    if (pendingOffset >= chunk.length) {
      pendingBuffer = null;
    }
    bytesTransferred(bytesRead);
    return bytesRead;
  }

  /**
   * All worker shutdown is left to range.stop(); the rest matches closeOnvif, including the
   * dataSpec guard that ends the transfer only once.
   */
  private void closeScrypted() {
    ReplayRange range = (ReplayRange) replayWorker;
    if (range != null) {
      range.stop();
    }
    replayWorker = null;
    pendingBuffer = null;
    if (dataSpec != null) {
      dataSpec = null;
      transferEnded();
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
