package unnamed;

/** One EZVIZ cloud-replay message: its type (0-2 data, 100 end), result codes, XML text and body. */
public final class AvMessage {
    public final Integer type;
    public final Integer result;
    public final Integer subResult;
    public final String xml;
    public final byte[] body;

    public AvMessage(Integer type, Integer result, Integer subResult, String xml, byte[] body) {
        this.type = type;
        this.result = result;
        this.subResult = subResult;
        this.xml = xml;
        this.body = body;
    }
}
