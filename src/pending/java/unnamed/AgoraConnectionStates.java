/*
 * Exposes every Agora RtcConnection connection state type as one static entry list, built once
 * when the class loads.
 */
package unnamed;

import io.agora.rtc2.RtcConnection;

public abstract class AgoraConnectionStates {
    public static final EnumEntryList CONNECTION_STATE_TYPES;

    static {
        RtcConnection.CONNECTION_STATE_TYPE[] values = RtcConnection.CONNECTION_STATE_TYPE.values();

        EnumEntryList entries = CheckUtils.entriesOf(values);

        CONNECTION_STATE_TYPES = entries;
    }

}
