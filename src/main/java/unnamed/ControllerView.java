package unnamed;

public interface ControllerView extends PlayerController2, CameraStreamListener, AudioStreamer, FloatSupplier, Progressive, Lifecycle2, AudioInput  {

    void setPosition(int position);

    void setVisible(boolean visible);

    void setState(ControlCommand command);
}
