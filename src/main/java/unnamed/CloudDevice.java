package unnamed;

import java.util.List;
import java.util.Map;

/**
 * One device of an EZVIZ account's device list. channels holds one ErrorInfo per camera channel
 * (code = channel number, message = channel name); props are the device's numbered feature
 * switches ("154", "31", "30" tell PTZ support).
 */
public final class CloudDevice {
    public final String serial;
    public final String name;
    public final String model;
    public final String category;
    public final boolean online;
    public final List<ErrorInfo> channels;
    public final Map<String, String> props;

    public CloudDevice(String serial, String name, String model, String category, boolean online,
                       List<ErrorInfo> channels, Map<String, String> props) {
        this.serial = serial;
        this.name = name;
        this.model = model;
        this.category = category;
        this.online = online;
        this.channels = channels;
        this.props = props;
    }
}
