package unnamed;

/** PTZ move commands a camera session is asked to carry out (order as the vendor switches read it). */
public enum ControlCommand {
    MOVE_HOME,
    MOVE_REL_UP,
    MOVE_REL_DOWN,
    MOVE_REL_LEFT,
    MOVE_REL_RIGHT,
    MOVE_REL_UP_LEFT,
    MOVE_REL_UP_RIGHT,
    MOVE_REL_DOWN_LEFT,
    MOVE_REL_DOWN_RIGHT,
    MOVE_STOP
}
