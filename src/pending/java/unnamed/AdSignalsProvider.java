/*
 * Implements DataSource on top of an executor: getStream and getCipherParams each submit a
 * SignalTasks task through ErrorMapper, log the returned future under event code 20312 or 20311,
 * and return it, so every call starts a new task. getInfo does the same as getStream.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class AdSignalsProvider implements DataSource {
  public final ExecutorService executor;
  public final CacheStore eventLogger;

  public AdSignalsProvider(ExecutorService executor, CacheStore eventLogger) {
    this.executor = executor;
    this.eventLogger = eventLogger;
  }

  @Override
  public fh4 getInfo() {
    return getStream();
  }

  @Override
  public uob getStream() {
    uob future =
        ErrorMapper.submit(
            SignalTasks.STREAM,
            executor);
    eventLogger.logEvent(20312, future);
    return future;
  }

  @Override
  public uob getCipherParams() {
    uob future =
        ErrorMapper.submit(
            SignalTasks.CIPHER_PARAMS,
            executor);
    eventLogger.logEvent(20311, future);
    return future;
  }

  /**
   * Both cipher calls ignore their arguments and return CipherKeys.EMPTY without using the
   * executor.
   */
  @Override
  public fh4 encryptAsync(
      TopicData topic, byte[] initVector, byte[] keyMaterial) {
    return CipherKeys.EMPTY;
  }

  @Override
  public fh4 decryptAsync(TopicData topic, byte[] encryptedValue) {
    return CipherKeys.EMPTY;
  }

  @Override
  public CipherKeys getCipherKeys() {
    return ErrorMapper.immediate(Boolean.TRUE);
  }
}
