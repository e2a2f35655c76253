/*
 * Holds one device's night-vision, reboot, battery and charging properties, all fixed at
 * construction. Alongside them sit tables shared by every instance: alias lists of command names
 * for camera control and for reboot, a serializer built lazily on first access, and a HashMap
 * cache with a separate lock object.
 */
package unnamed;

import kotlin.LazyKt;

import kotlin.Lazy;

import java.util.HashMap;
import java.util.List;

public final class DeviceCommandRegistry {
    public final NightVisionProperty nightVision;
    public final MiotProperty reboot;
    public final MiotProperty battery;
    public final ChargingStateRef charging;
    public static final List cameraControlCommands = ArrayUtils.asList(new String[]{"camera-control", "video-doorbell"});
    public static final List rebootCommands = ArrayUtils.asList(new String[]{"restart-device", "device-reboot", "reboot", "system-reboot", "restart"});
    public static final Lazy serializer = LazyKt.lazy(new ServiceFactory3((byte) 4));
    public static final Object lock = new Object();
    public static final HashMap commandCache = new HashMap();

    public DeviceCommandRegistry(NightVisionProperty nightVision, MiotProperty reboot, MiotProperty battery, ChargingStateRef charging) {
        this.nightVision = nightVision;
        this.reboot = reboot;
        this.battery = battery;
        this.charging = charging;
    }
}
