/*
 * One view contract joining player, stream and status interfaces, plus position, visibility and
 * state setters.
 */
package unnamed;

public interface ControllerView extends PlayerController2, CameraStreamListener, AudioStreamer, FloatSupplier, Progressive, StatusDescriber, AudioInput  {

    void setPosition(int position);

    void setVisible(boolean visible);

    void setState(ControlCommand command);
}
