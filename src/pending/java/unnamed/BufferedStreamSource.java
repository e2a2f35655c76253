/*
 * Response body source that reads straight from the connection's socket source. On an I/O failure
 * it marks the carrier failed and finishes the connection with TRUNCATED_TRAILERS before
 * rethrowing. Finishing moves the connection from state 5 to 6 and forwards any trailers to the
 * client's header receiver.
 */
package unnamed;

import okhttp3.HttpUrl;
import okhttp3.Headers;

import java.io.IOException;
import java.util.Objects;

public abstract class BufferedStreamSource implements Source2 {
  public final HttpUrl upstream;
  public final ConnectionCodec connection;
  public final ForwardingTimeout timeout;
  public boolean closed;

  public BufferedStreamSource(ConnectionCodec connection, HttpUrl upstream) {
    this.connection = connection;
    this.upstream = Objects.requireNonNull(upstream);
    // The timeout of the source's X is wrapped so that finishConnection can swap it out later.
    this.timeout = new ForwardingTimeout(((re6)connection.socket.source).X.getTimeout());
  }

  @Override
  public long read(Buffer2 sink, long count) {
    Objects.requireNonNull(sink);
    try {
      return ((re6)connection.socket.source).read(sink, count);
    } catch (Exception e) {
      // Only IOException triggers the failure handling; other exceptions pass through unchanged.
      if (!(e instanceof IOException)) {
        throw e;
      }
      connection.carrier.markFailed();
      finishConnection(ConnectionCodec.TRUNCATED_TRAILERS);
      throw e;
    }
  }

  @Override
  public Timeout getTimeout() {
    return timeout;
  }

  // Detaches the timeout, marks the body as finished and hands any trailers to the client's receiver.
  public final void finishConnection(Headers trailers) {
    Objects.requireNonNull(trailers);
    ConnectionCodec conn = connection;
    // State 6 means already finished, so repeat calls return; any state other than 5 goes to
    // throwIllegalStateCoded.
    byte state = conn.state;
    if (state == 6) {
      return;
    }
    if (state != (byte)5) {
      TalkNotifier.throwIllegalStateCoded(conn.state, "state: ");
      return;
    }
    ForwardingTimeout forwardingTimeout = timeout;
    // The delegate is replaced with Timeout.d before a() and b() run on the old one, so getTimeout
    // callers stop reaching it.
    Timeout oldDelegate = forwardingTimeout.delegate;
    forwardingTimeout.delegate = Timeout.d;
    oldDelegate.a();
    oldDelegate.b();
    connection.state = 6;
    // Empty trailers, or a missing client or receiver, end here with nothing forwarded.
    if (trailers.size() <= 0) {
      return;
    }
    HttpClient httpClient = connection.client;
    if (httpClient == null) {
      return;
    }
    HeaderReceiver listener = httpClient.headerReceiver;
    if (listener == null) {
      return;
    }
    HeaderForwarder.forward(listener, upstream, trailers);
  }
}
