/*
 * Looks up the platform's hidden SystemProperties get(String, String) method by reflection once,
 * when the class loads, and exposes it as getPropertyMethod.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class SystemPropertiesAccess {
    public static final Method getPropertyMethod;

    static {
        Method method = null;
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            method = systemPropertiesClass.getMethod("get", new Class[]{String.class, String.class});
            // These lookups only confirm the other getters exist. Because method is already
            // assigned by then, a failure here still leaves get available.
            systemPropertiesClass.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
            systemPropertiesClass.getMethod("getLong", new Class[]{String.class, Long.TYPE});
            systemPropertiesClass.getMethod("getBoolean", new Class[]{String.class, Boolean.TYPE});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Assigned in finally, so the field is set even when a lookup throws. It is null only
            // if the class or get itself is missing.
            getPropertyMethod = method;
        }
    }

}
