package unnamed;

public interface WebRtcStreamListener {
    void onFrame(long timestamp, boolean incrementKeyFrame, byte[] data);
    default void onBytes(int len, byte[] bytes) {}
    void onText(String message);
    default void onFinish() {}

}
