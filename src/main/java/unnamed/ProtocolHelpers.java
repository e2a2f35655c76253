package unnamed;

/**
 * Small helpers of the camera protocols. describeTutkError: the name of a TUTK IOTC/AV error
 * code as the TUTK headers give it, for log lines and error messages ("AV_ER_TIMEOUT (-20011)");
 * a code not in the table is shown as "Unknown error (code)".
 */
public final class ProtocolHelpers {

    private ProtocolHelpers() {
    }

    public static String describeTutkError(int code) {
        String name;
        switch (code) {
            case 0: name = "IOTC_ER_NOERROR"; break;
            case -1: name = "IOTC_ER_SERVER_NOT_RESPONSE"; break;
            case -2: name = "IOTC_ER_FAIL_RESOLVE_HOSTNAME"; break;
            case -3: name = "IOTC_ER_ALREADY_INITIALIZED"; break;
            case -12: name = "IOTC_ER_NOT_INITIALIZED"; break;
            case -13: name = "IOTC_ER_TIMEOUT"; break;
            case -14: name = "IOTC_ER_INVALID_SID"; break;
            case -18: name = "IOTC_ER_EXCEED_MAX_SESSION"; break;
            case -19: name = "IOTC_ER_CAN_NOT_FIND_DEVICE"; break;
            case -22: name = "IOTC_ER_SESSION_CLOSE_BY_REMOTE"; break;
            case -23: name = "IOTC_ER_REMOTE_TIMEOUT_DISCONNECT"; break;
            case -24: name = "IOTC_ER_DEVICE_NOT_LISTENING"; break;
            case -90: name = "IOTC_ER_DEVICE_OFFLINE"; break;
            case -20000: name = "AV_ER_INVALID_ARG"; break;
            case -20001: name = "AV_ER_BUFPARA_MAXSIZE_INSUFF"; break;
            case -20002: name = "AV_ER_EXCEED_MAX_CHANNEL"; break;
            case -20003: name = "AV_ER_MEM_INSUFF"; break;
            case -20004: name = "AV_ER_FAIL_CREATE_THREAD"; break;
            case -20006: name = "AV_ER_EXCEED_MAX_SIZE"; break;
            case -20007: name = "AV_ER_SERV_NO_RESPONSE"; break;
            case -20008: name = "AV_ER_CLIENT_NO_AVLOGIN"; break;
            case -20009: name = "AV_ER_WRONG_VIEWACCorPWD"; break;
            case -20010: name = "AV_ER_INVALID_SID"; break;
            case -20011: name = "AV_ER_TIMEOUT"; break;
            case -20012: name = "AV_ER_DATA_NOREADY"; break;
            case -20013: name = "AV_ER_INCOMPLETE_FRAME"; break;
            case -20014: name = "AV_ER_LOSED_THIS_FRAME"; break;
            case -20015: name = "AV_ER_SESSION_CLOSE_BY_REMOTE"; break;
            case -20016: name = "AV_ER_REMOTE_TIMEOUT_DISCONNECT"; break;
            case -20017: name = "AV_ER_SERVER_EXIT"; break;
            case -20018: name = "AV_ER_CLIENT_EXIT"; break;
            case -20019: name = "AV_ER_NOT_INITIALIZED"; break;
            case -20020: name = "AV_ER_CLIENT_NOT_SUPPORT"; break;
            case -20021: name = "AV_ER_SENDIOCTRL_ALREADY_CALLED"; break;
            case -20022: name = "AV_ER_SENDIOCTRL_EXIT"; break;
            case -20023: name = "AV_ER_NO_PERMISSION"; break;
            default: return "Unknown error (" + code + ")";
        }
        return name + " (" + code + ")";
    }

    /**
     * Reads one MQTT packet: the fixed header byte, the remaining length (7 bits a byte, low
     * first, at most 4 bytes) and that many body bytes. Gives the header as an Integer and the body.
     */
    public static ValuePair readMqttPacket(java.io.DataInputStream input) throws java.io.IOException {
        int header = input.readUnsignedByte();
        int length = 0;
        int shift = 0;
        int digit;
        do {
            if (shift > 21) {
                throw new java.io.IOException("Invalid MQTT remaining length");
            }
            digit = input.readUnsignedByte();
            length |= (digit & 127) << shift;
            shift += 7;
        } while ((digit & 128) != 0);
        byte[] body = new byte[length];
        input.readFully(body);
        return new ValuePair(header, body);
    }

    /**
     * The JSON of a Tuya MQTT message, opened with the device's local key. The envelope (its
     * framing and cipher) is not in the code, so this fails plainly; the reader logs the message
     * as not decoded and drops it.
     */
    public static org.json.JSONObject decodeTuyaEnvelope(byte[] localKey, byte[] data) throws java.io.IOException {
        throw new java.io.IOException("Tuya message envelope is not in the code");
    }
}
