package unnamed;

import kotlin.LazyKt;

import kotlin.Lazy;

import java.util.HashMap;
import java.util.List;

/**
 * The command lists, serializer, lock and cache are static, so every instance shares them.
 */
public final class DeviceCommandRegistry {
    public final CodedOutputBuffer settings;
    public final AdpcmEncoder storage;
    public final AdpcmEncoder store;
    public final NalHeader logger;
    public static final List cameraControlCommands = ArrayUtils.asList(new String[]{"camera-control", "video-doorbell"});
    /**
     * Several alternative names for the same reboot action.
     */
    public static final List rebootCommands = ArrayUtils.asList(new String[]{"restart-device", "device-reboot", "reboot", "system-reboot", "restart"});
    public static final Lazy serializer = LazyKt.lazy(new ServiceFactory3((byte) 4));
    public static final Object lock = new Object();
    public static final HashMap commandCache = new HashMap();

    public DeviceCommandRegistry(CodedOutputBuffer settings, AdpcmEncoder storage, AdpcmEncoder store, NalHeader logger) {
        this.settings = settings;
        this.storage = storage;
        this.store = store;
        this.logger = logger;
    }
}
