/*
 * Stateless static helpers: bit-flag tests whose shift comes from MessageTypes.ordinal, fixed
 * mappings of the codes 1 to 4, integer scaling, string assembly, an OkHttp request builder seeded
 * with a URL, and tables that turn 1-based codes into constant names. Each method reads only its
 * arguments. The StringBuilder helpers change the builder they receive, so any text already in it
 * stays in front of what they add.
 */
package unnamed;

import okhttp3.Request;

import com.fenrevo.iotvideo.utils.LogUtils;

public abstract class ProtocolUtils {
    
    /**
     * True when the single bit from flagBit for this code is set in flags; a flags value of 0
     * never matches.
     */
    public static final boolean isFlagSet(int bit, int flags) {
        return (flags & ProtocolUtils.flagBit(bit)) != 0;
    }

    /**
     * Java uses only the low five bits of an int shift count, so an ordinal of 32 would wrap back
     * to bit 0.
     */
    public static final int flagBit(int bit) {
        int shift = MessageTypes.ordinal(bit);
        return 1 << shift;
    }
    
    
    /**
     * Codes 1 and 2 are non-terminal and 3 and 4 are terminal; any other code reaches throw null,
     * which raises a NullPointerException.
     */
    public static boolean isTerminalType(int i) {
        if (i == 1 || i == 2) {
            return false;
        }
        if (i == 3) {
            return true;
        }
        if (i == 4) {
            return true;
        }
        throw null;
    }

    /**
     * Maps codes 1 to 4 onto bytes 0 to 3, which is the code minus one; other codes raise a
     * NullPointerException through throw null.
     */
    public static byte toCodeByte(int i) {
        if (i == 1) {
            return 0;
        }
        if (i == 2) {
            return 1;
        }
        if (i == 3) {
            return 2;
        }
        if (i == 4) {
            return 3;
        }
        throw null;
    }
    
    /**
     * Evaluated left to right in int arithmetic: count 10, a 3, b 4 and c 1 give 30 / 4 = 7 after
     * truncation, plus 1 is 8, and a scale of 12 lifts the result to 12. count * a is formed
     * before the division, so a product beyond Integer.MAX_VALUE wraps.
     */
    public static int scaledMax(int count, int a, int b, int c, int scale) {
        int computed = count * a / b + c;
        return Math.max(computed, scale);
    }
    
    /**
     * Returns an unbuilt OkHttp Request.Builder with only the URL set; the caller adds the method
     * and headers and calls build. OkHttp rejects a malformed URL here with
     * IllegalArgumentException.
     */
    public static Request.Builder createWriter(String url) {
        Request.Builder holder = new Request.Builder();
        holder.url(url);
        return holder;
    }
    
    /**
     * Appends in the order start, value, middle, end, which differs from the parameter order:
     * start "w=", value 3, middle ", h=" and end 5 add "w=3, h=5". The returned string also holds
     * anything that was already in sb.
     */
    public static String appendPair(int value, int end, String start, String middle, StringBuilder sb) {
        sb.append(start);
        sb.append(value);
        sb.append(middle);
        sb.append(end);
        return sb.toString();
    }

    /**
     * A fresh builder is used, so prefix "id=", value 7 and suffix ";" give exactly "id=7;".
     */
    public static String concatIntPair(int value, String prefix, String suffix) {
        return new StringBuilder(prefix)
                .append(value)
                .append(suffix)
                .toString();
    }

    /**
     * The int goes directly after a, ahead of b, c and d.
     */
    public static String concatIntQuad(int x, String a, String b, String c, String d) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(x);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * Returns the whole builder text, not just the two parts appended here.
     */
    public static String appendLongString(long number, String suffix, StringBuilder sb) {
        sb.append(number);
        sb.append(suffix);
        return sb.toString();
    }
    
    public static String concatStrings(String a, String b) {
        return a + b;
    }
    
    public static String appendStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * logger.getClass() serves only to raise a NullPointerException for a null logger; the
     * Throwable returned is new, unthrown and has no message.
     */
    public static Throwable newThrowable(Logger2 logger){
        logger.getClass();
        return new Throwable();
    }

    /**
     * The message becomes the logger's tag, not the Throwable's message.
     */
    public static Throwable newThrowableWithMessage(Logger2 logger, String message){
        logger.setTag(message);
        return new Throwable();
    }

    /**
     * Logs the entire builder content once the value is appended, so earlier text forms the
     * message prefix; the value stays in sb afterwards.
     */
    public static void logIntValue(int value, String tag, StringBuilder sb){
        sb.append(value);
        LogUtils.i(tag, sb.toString());
    }
    
    public static void appendLongBetween(StringBuilder sb, String prefix, long value, String suffix) {
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
    }

    public static void appendFour(StringBuilder sb, String s1, String s2, String s3, String s4) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
    }
    
    /**
     * Same formula as scaledMax without the lower bound: 7, 3, 2 and 1 give 21 / 2 = 10, plus 1 is
     * 11.
     */
    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset){
        return value * multiplier / divisor + offset;
    }

    /**
     * Codes are 1-based. Unmatched codes return the four-letter string "null", not a null
     * reference, and the name tables below follow the same rule.
     */
    public static String jsonTokenName(int tokenType){
        switch(tokenType){
            case 1: return "BEGIN_ARRAY";
            case 2: return "END_ARRAY";
            case 3: return "BEGIN_OBJECT";
            case 4: return "END_OBJECT";
            case 5: return "NAME";
            case 6: return "STRING";
            case 7: return "NUMBER";
            case 8: return "BOOLEAN";
            case 9: return "NULL";
            case 10: return "END_DOCUMENT";
            default: return "null";
        }
    }

    public static String eventTypeName(int eventType){
        switch(eventType){
            case 1: return "VideoH264IFrame";
            case 2: return "VideoH264PFrame";
            case 3: return "No";
            case 4: return "Jpeg";
            case 5: return "RecordVideo";
            case 6: return "RecordAudio";
            case 7: return "TalkAudio";
            case 8: return "MobileAlarmOn";
            case 9: return "GpioAlarmOn";
            case 10: return "MobileAlarmOff";
            case 11: return "GpioAlarmOff";
            case 12: return "Unauthorized";
            case 13: return "TooManyConnections";
            case 14: return "InvalidStream";
            case 15: return "Unknown";
            default: return "null";
        }
    }

    public static String irModeName(int irMode){
        switch(irMode){
            case 1: return "IR_ON";
            case 2: return "IR_OFF";
            case 3: return "IR_AUTO";
            default: return "null";
        }
    }

    public static String ledModeName(int ledMode){
        switch(ledMode){
            case 1: return "LED_ON";
            case 2: return "LED_OFF";
            case 3: return "LED_AUTO";
            default: return "null";
        }
    }

    /**
     * Only codes 1 and 2 exist here, so code 3 falls to "null", unlike in the IR and LED tables.
     */
    public static String relayModeName(int relayMode){
        switch(relayMode){
            case 1: return "RELAY_ON";
            case 2: return "RELAY_OFF";
            default: return "null";
        }
    }
}
