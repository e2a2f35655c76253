/*
 * Callbacks for stream data, header and reset events, each carrying a DataSpec2 stream id.
 */
package unnamed;

public interface StreamEventListener {
  void onData(DataSpec2 streamId, boolean endStream, int length);
  void onHeaders(StreamSource frame, DataSpec2 streamId, boolean endStream);
  void onRstStream(DataSpec2 streamId, boolean origin);
}
