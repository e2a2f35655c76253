/*
 * One MiscHelper built with byte 16 at class load, shared through defaultSettings.
 */
package unnamed;

public abstract class SharedSettings {
   public static final MiscHelper defaultSettings = new MiscHelper((byte) 16);
}
