/*
 * Collects unrelated stateless static helpers: a cell pattern test, string building and case
 * helpers, a Gson put, logging through the SDK's LogUtils, and small value mappings.
 */
package unnamed;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public abstract class Util
{
    /** Tests whether cell (x, y) is set by the given mask pattern. */
    public static boolean matchesDitherPattern(int pattern, int x, int y)
    {
        // Any pattern outside 1 to 7, including 0, uses the default formula; e.g. pattern 6 at (2,
        // 3) gives 6 % 6 == 0, so the cell is set.
        switch(pattern) {
        case 1:
            return (x + y) % 2 == 0;
        case 2:
            return x % 2 == 0;
        case 3:
            return y % 3 == 0;
        case 4:
            return (x + y) % 3 == 0;
        case 5:
            return (x / 2 + y / 3) % 2 == 0;
        case 6:
            return (x * y) % 6 == 0;
        case 7:
            return (x * y) % 6 < 3;
        default:
            return (x * y % 3 + (x + y)) % 2 == 0;
        }
    }

    /**
     * Puts sep before each uppercase letter except the first character written. For example,
     * "fooBarBaz" with '_' gives "foo_Bar_Baz", and "ABc" gives "A_Bc". Case is kept.
     */
    public static String splitCamelCase(String s, char sep)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, n = s.length(); i < n; i++) {
            char c = s.charAt(i);
            if (Character.isUpperCase(c) && sb.length() != 0)
                sb.append(sep);
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Skips non-letters up to the first letter. A lowercase first letter is uppercased in place,
     * e.g. "12abc" gives "12Abc". If that letter is already uppercase, or there is no letter, or
     * the string is empty, the string is returned unchanged.
     */
    public static String capitalize(String s)
    {
        for (int i = 0, n = s.length(); i < n; i++)
        {
            char c = s.charAt(i);
            if (!Character.isLetter(c))
                continue;
            if (!Character.isUpperCase(c))
            {
                c = Character.toUpperCase(c);
                StringBuilder sb = null;
                if (i == 0)
                {

                    return c + s.substring(1);
                }
                else
                {
                    sb = new StringBuilder(s.substring(0, i));
                    sb.append(c);
                    sb.append(s.substring(i + 1));
                    return sb.toString();
                }
            }
            else break;
        }
        return s;
    }

    /**
     * Maps 1 to 4 to themselves as a byte. Any other value throws NullPointerException through
     * throw null.
     */
    public static byte toBytesPerValue(int n)
    {
        switch (n)
        {
        case 1:
            return 1;
        case 2:
            return 2;
        case 3:
            return 3;
        case 4:
            return 4;
        default:
            throw null;
        }
    }

    /**
     * Linear remap, e.g. value 5, oldMin 2, factor 10 and newMin 100 give (5 - 2) * 10 + 100 =
     * 130.
     */
    public static float lerp(float value, float oldMin, float factor, float newMin)
    {
        return (value - oldMin) * factor + newMin;
    }

    /**
     * Adds fmt's hashCode before multiplying; int overflow wraps without error.
     */
    public static int hashWithSalt(int base, int mult, String fmt)
    {
        return (base + fmt.hashCode()) * mult;
    }

    /**
     * Parses json with Gson and stores the tree under key, returning the previous value or null.
     * Malformed JSON throws from the parser.
     */
    public static Object putParsed(String json, String key, LinkedHashMap map)
    {
        com.google.gson.JsonElement jp = com.google.gson.JsonParser.parseString(json);
        jp.getClass();
        return map.put(key, jp);
    }

    /**
     * Arguments are end trim first, then start trim, e.g. trimEnds(1, 2, "abcdef") gives "cde". It
     * throws StringIndexOutOfBoundsException when the trims together exceed the length.
     */
    public static String trimEnds(int endTrim, int startTrim, String s)
    {
        return s.substring(startTrim, s.length() - endTrim);
    }

    /**
     * The returned text includes anything already in sb before this call.
     */
    public static String appendWithInt(int value, String s, StringBuilder sb)
    {
        sb.append(s);
        sb.append(value);
        return sb.toString();
    }

    public static String concatLong(long value, String s)
    {
        return new StringBuilder(s).append(value).toString();
    }

    public static String concatFragment(String name, androidx.fragment.app.Fragment fragment, String state)
    {
        return new StringBuilder(name).append(fragment).append(state).toString();
    }

    public static String concat3(String a, String b, String c)
    {
        return a+b+c;
    }

    /**
     * The int goes right after a, not at the end, e.g. ("x=", "y", "z", 5) gives "x=5yz".
     */
    public static String concatWithInt(String a, String b, String c, int x)
    {
        return new StringBuilder(a).append(x).append(b).append(c).toString();
    }

    public static String appendIntTriple(StringBuilder sb, String a, int x, String b)
    {
        sb.append(a);
        sb.append(x);
        sb.append(b);
        return sb.toString();
    }

    /** Appends the four strings and returns the builder's content. */
    public static String appendFour(StringBuilder sb, String a, String b, String c, String d)
    {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * The first locale is only null-checked; lowering uses targetLocale.
     */
    public static String toLowerWith(Locale locale, String s, Locale targetLocale)
    {
        locale.getClass();
        String s2 = s.toLowerCase(targetLocale);
        s2.getClass();
        return s2;
    }

    /** Creates a StringBuilder and appends the given value. */
    public static StringBuilder newBuilder(String value)
    {
        return new StringBuilder().append(value);
    }

    /** Construct a new string builder and then append two strings onto it */
    public static StringBuilder newBuilderWith(String first, String second)
    {
        return new StringBuilder(first).append(second);
    }

    /** Appends two values to a stringbuilder */
    public static void appendPair(int value1, int value2, String sep12, String sep3, StringBuilder sb)
    {
        sb.append(sep12);
        sb.append(value1);
        sb.append(sep3);
        sb.append(value2);
    }

    /**
     * Stores TaggedByte.ofFlagged results; when key1 equals key2 the second value replaces the
     * first.
     */
    public static void putTwoBoxed(int value1, HashMap map, String key1, int value2, String key2)
    {
        map.put(key1, TaggedByte.ofFlagged(value1));
        map.put(key2, TaggedByte.ofFlagged(value2));
    }

    /**
     * Appends the message, or the text "null" when it has none, then logs the builder's whole
     * content at error level.
     */
    public static void logError(Exception e, StringBuilder sb, String tag)
    {
        sb.append(e.getMessage());
        LogUtils.e(tag, sb.toString());
    }

    public static void releaseIfPresent(Object obj)
    {
        // Returns at once for null; any other argument goes to TalkNotifier.throwClassCast.
        if (obj == null)
            return;
        TalkNotifier.throwClassCast();
    }

    public static boolean logSupport(long n, String tag, StringBuilder sb)
    {
        // Appends n in hex without a prefix, e.g. 255 as "ff", logs at info level, then returns
        // whether the SDK supports the current ABI.
        sb.append(Long.toHexString(n));
        LogUtils.i(tag, sb.toString());
        return IoTVideoSdk.isSupportedCurrentAbi();
    }

    /**
     * 1 gives "USER" and 2 gives "TEAM"; any other value gives the four-letter string "null", not
     * a null reference.
     */
    public static String roleName(int role)
    {
        String result = "null";
        if (role != 1)
        {
            if (role == 2)
            {
                result = "TEAM";
            }
        }
        else {
            result = "USER";
        }
        return result;
    }

    /** Attempts to parse the name into a FrontLightMode, with some runtime checks */
    public static int parseFrontLightMode(String name)
    {
        // ON, AUTO and OFF map to 1, 2 and 3. Null or unknown names go to the error helpers, and 0
        // is returned if those helpers return.
        if (name == null)
            ErrorUtils.requireNonNull("Name is null");
        else {
            if (name.equals("ON"))
                return 1;
            if (name.equals("AUTO"))
                return 2;
            if (name.equals("OFF"))
                return 3;
            Preconditions.failArgument("No enum constant com.fenrevo.zxing.camera.FrontLightMode.".concat(name));
        }
        return 0;
    }
}
