/*
 * Receiver for a connection's events: requests, closing, and incoming messages that may be
 * rejected as malformed.
 */
package unnamed;

public interface RpcCallback {
    void onClose();

    void onMessage(int i, PacketBuffer packetBuffer) throws MalformedDataException;

    void onRequest(TimingSource timingSource, TrackOutputSink output, Format3 format3);
}
