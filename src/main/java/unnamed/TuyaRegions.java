package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calling codes offered by the Tuya login dialog's country picker (from
 * LoginTuyaActivity's use of the keys), each with the Tuya region that
 * TuyaSessionHelper.selectRegion maps it to. Only the codes that switch names are listed; every
 * other code goes to "eu" there.
 */
public final class TuyaRegions {
    public static final Map<String, String> regions = new LinkedHashMap<>();

    static {
        regions.put("1", "us");
        regions.put("51", "us");
        regions.put("52", "us");
        regions.put("54", "us");
        regions.put("55", "us");
        regions.put("56", "us");
        regions.put("57", "us");
        regions.put("58", "us");
        regions.put("60", "us");
        regions.put("62", "us");
        regions.put("63", "us");
        regions.put("64", "us");
        regions.put("66", "us");
        regions.put("81", "us");
        regions.put("82", "us");
        regions.put("84", "us");
        regions.put("86", "cn");
        regions.put("91", "in");
        regions.put("95", "us");
        regions.put("502", "us");
        regions.put("591", "us");
        regions.put("593", "us");
        regions.put("594", "us");
        regions.put("595", "us");
        regions.put("597", "us");
        regions.put("598", "us");
        regions.put("852", "us");
        regions.put("853", "us");
        regions.put("886", "us");
        regions.put("1787", "us");
    }

    private TuyaRegions() {
    }
}
