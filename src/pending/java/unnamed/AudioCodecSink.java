/*
 * Declares the codec operations a sink provides: start, queueing plain and secure input buffers,
 * parameter bundles, flush, shutdown and release.
 */
package unnamed;

import android.os.Bundle;

public interface AudioCodecSink {
  void release();

  void queueInputBuffer2(long j, int i, int i2, int i3);

  void queueSecureInputBuffer2(int i, CryptoInfoHolder cryptoInfo, long j2, int i2);

  void flush();

  void setParameters(Bundle bundle);

  void shutdown();

  void start();
}
