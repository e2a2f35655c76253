/*
 * Function chosen by kind. Kind 1 reads an Android system property by name through a reflective
 * method; every other kind returns the bit count of an Integer. The three shared instances cover
 * kinds 0, 1 and 2.
 */
package unnamed;

import android.util.Log;

import java.util.function.Function;

public final class SwitchFunction implements Function {

    public static final SwitchFunction BIT_COUNT_FN = new SwitchFunction((byte) 0);
    public static final SwitchFunction SYSTEM_PROPERTY_FN = new SwitchFunction((byte) 1);
    public static final SwitchFunction DEFAULT_BIT_COUNT_FN = new SwitchFunction((byte) 2);

    public final byte kind;

    public SwitchFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                // Non-Integer input throws ClassCastException and null throws
                // NullPointerException; e.g. 11 (binary 1011) gives 3.
                return Integer.valueOf(Integer.bitCount(((Integer) obj).intValue()));
            case 1:
                Object[] objArr = new Object[2];
                objArr[0] = (String) obj;
                objArr[1] = null;
                String obj2 = null;
                try {
                    // Invoked statically with the key and a null second argument; a null or empty
                    // result, or any exception (logged), falls back to the empty default.
                    String invoke = (String) SystemPropertiesAccess.getPropertyMethod.invoke(null, objArr);
                    if (!"".equals(invoke)) {
                        obj2 = invoke;
                    }
                } catch (Exception e) {
                    Log.e("SystemProperties", "get error", e);
                }
                String defaultValue = "";
                return obj2 != null ? obj2 : defaultValue;
            default:
                return Integer.valueOf(Integer.bitCount(((Integer) obj).intValue()));
        }
    }
}
