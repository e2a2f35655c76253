package unnamed;

/**
 * Switch tables of AgoraStreamSession: an entry of 1 picks the switch's "case 1", anything else
 * its default.
 */
public final class SessionSwitchMaps {
    /** By light mode ordinal (mode - 1): only mode 1 switches the light on. */
    public static final int[] lightStates = {1, 2, 3};

    /** By ControlCommand ordinal: only MOVE_STOP stops the movement. */
    public static final int[] $SwitchMap$unnamed$ControlCommand = new int[ControlCommand.values().length];

    static {
        $SwitchMap$unnamed$ControlCommand[ControlCommand.MOVE_STOP.ordinal()] = 1;
    }

    private SessionSwitchMaps() {
    }
}
