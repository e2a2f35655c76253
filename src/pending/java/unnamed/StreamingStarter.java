/*
 * Adapts a StreamingSource to two callbacks, both ignoring their input. One starts the source's
 * session manager asynchronously, and the other marks the source as streaming.
 */
package unnamed;

public final class StreamingStarter implements AsyncTransform, CommandHandler {
  public final StreamingSource source;

  public StreamingStarter(StreamingSource source) {
    this.source = source;
  }

  @Override
  public final FutureResult apply(Object ignored) {
    return source.sessionManager.startAsync();
  }

  @Override
  public final Object applyStreaming(Object ignored) {
    StreamingState newState = StreamingState.STREAMING;
    source.setState(newState);
    // Returns null, so callers get no value, only the state change.
    return null;
  }
}
