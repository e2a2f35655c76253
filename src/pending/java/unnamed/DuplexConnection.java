package unnamed;

/**
 * A two-way byte connection: its source, its sink, and cancel. TaggedHolder kind 4 wraps one
 * (an okio/OkHttp copy role, under the name StreamConnection in the first commit; that name is
 * now the app's camera connection).
 */
public interface DuplexConnection {
    ByteSource source();

    ByteSink sink();

    void cancel();
}
