package unnamed;

import com.raltara.common.bean.RegIotBean;

/**
 * Kind 1: the parsed answer of regist_gw_user for {@code deviceId}, handed on to
 * IoTAccessManager.putAccessIdToken2.
 */
public final class RegisterCallback implements Converter {
    public final IoTAccessManager owner;
    public final String deviceId;
    public final AppLinkCallback listener;
    public final String appId;
    public final byte kind;

    public RegisterCallback(IoTAccessManager owner, String deviceId, AppLinkCallback listener, String appId, byte kind) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.listener = listener;
        this.appId = appId;
        this.kind = kind;
    }

    @Override
    public final Object convert(Object input) {
        this.owner.putAccessIdToken2((RegIotBean) input, this.deviceId, this.listener, this.appId);
        return kotlin.Unit.INSTANCE;
    }
}
