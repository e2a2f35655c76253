/*
 * Wraps a single JSON scalar (a string, a boolean or another Serializable value) and compares
 * primitives by value rather than by Java type. Numbers are classified by isIntegral. Both equals
 * and hashCode send integral and other numeric values through matching long or double conversions,
 * so equal values hash alike. getAsNumber and getAsBigInteger convert string values into numbers
 * on demand.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public final class JsonPrimitive extends JsonElement2 {

    public final Serializable value;

    public JsonPrimitive(String string) {
        this.value = string;
    }

    public JsonPrimitive(Serializable_ish serializable_ish) {
        this.value = serializable_ish;
    }

    public JsonPrimitive(Boolean bool) {
        this.value = bool;
    }

    /**
     * Integral means BigInteger or a boxed long, int, short or byte; Float, Double, BigDecimal and
     * strings are not.
     */
    public static boolean isIntegral(JsonPrimitive jsonPrimitive) {
        Serializable serializable = jsonPrimitive.value;
        if (serializable instanceof Number) {
            Number number = (Number) serializable;
            return (number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte);
        }
        return false;
    }

    @Override 
    public final String getAsString() {
        Serializable serializable = this.value;
        if (serializable instanceof String) {
            return (String) serializable;
        }
        if (serializable instanceof Number) {
            return getAsNumber().toString();
        }
        if (serializable instanceof Boolean) {
            return ((Boolean) serializable).toString();
        }
        Preconditions.throwUnexpected("Unexpected value type: " + serializable.getClass());
        return null;
    }

    @Override 
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && JsonPrimitive.class == obj.getClass()) {
            JsonPrimitive that = (JsonPrimitive) obj;
            Serializable serializable = that.value;
            Serializable serializable2 = this.value;
            if (serializable2 == null) {
                return serializable == null;
            }
            // Mixed integral types compare by value, for example Integer 5 equals Long 5. A
            // BigInteger on either side switches to exact BigInteger comparison.
            if (isIntegral(this) && isIntegral(that)) {
                if ((serializable2 instanceof BigInteger) || (serializable instanceof BigInteger)) {
                    return getAsBigInteger().equals(that.getAsBigInteger());
                }
                if (getAsNumber().longValue() == that.getAsNumber().longValue()) {
                    return true;
                }
            } else if ((serializable2 instanceof Number) && (serializable instanceof Number)) {
                // Two BigDecimals are compared with compareTo, so 1.0 and 1.00 are equal despite
                // their different scale.
                if ((serializable2 instanceof BigDecimal) && (serializable instanceof BigDecimal)) {
                    BigDecimal bigDecimal = serializable2 instanceof BigDecimal ? (BigDecimal) serializable2 : Base64Helper.toBigDecimal(getAsString());
                    BigDecimal bigDecimal2 = serializable instanceof BigDecimal ? (BigDecimal) serializable : Base64Helper.toBigDecimal(that.getAsString());
                    return bigDecimal.compareTo(bigDecimal2) == 0;
                }
                // Any other numeric pair compares as doubles, so Integer 1 equals Double 1.0, and
                // NaN counts as equal to NaN.
                double eA0 = serializable2 instanceof Number ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
                double eA1 = serializable instanceof Number ? that.getAsNumber().doubleValue() : Double.parseDouble(that.getAsString());
                return eA0 == eA1 || (Double.isNaN(eA0) && Double.isNaN(eA1));
            } else {
                // Non-numeric pairs use plain equals, so the string "1" never equals the number 1.
                return serializable2.equals(serializable);
            }
        }
        return false;
    }

    @Override 
    public final int hashCode() {
        Serializable serializable = this.value;
        if (serializable == null) {
            // A null value hashes to a fixed 31, matching equals, which treats two nulls as equal.
            return 31;
        }
        if (isIntegral(this)) {
            // Integral values hash through their double form so they agree with equals across
            // types: Integer 1 and Double 1.0 both reach longValue 1 and hash to 1.
            double doubleValue = getAsNumber().doubleValue();
            long longValue = (long) doubleValue;
            if (doubleValue != longValue) {
                long bits = Double.doubleToLongBits(doubleValue);
                return (int) (bits ^ (bits >>> 32));
            }
            return (int) (longValue ^ (longValue >>> 32));
        } else if (!(serializable instanceof Number)) {
            return serializable.hashCode();
        } else {
            double doubleValue2 = getAsNumber().doubleValue();
            long longValue2 = (long) doubleValue2;
            // Only taken when the double is not a whole number, for example 1.5, which hashes from
            // its raw IEEE bits.
            if (doubleValue2 != longValue2) {
                long bits2 = Double.doubleToLongBits(doubleValue2);
                return (int) (bits2 ^ (bits2 >>> 32));
            }
            return (int) (longValue2 ^ (longValue2 >>> 32));
        }
    }

    public final Number getAsNumber() {
        Serializable serializable = this.value;
        if (serializable instanceof Number) {
            return (Number) serializable;
        }
        if (serializable instanceof String) {
            // Strings are wrapped in LazilyParsedNumber rather than parsed here.
            return new LazilyParsedNumber((String) serializable);
        }
        CrashTransportHelper.failUnsupported("Primitive is neither a number nor a string");
        return null;
    }

    public final BigInteger getAsBigInteger() {
        Serializable serializable = this.value;
        if (serializable instanceof BigInteger) {
            return (BigInteger) serializable;
        }
        if (isIntegral(this)) {
            // Integral types other than BigInteger widen through long, which holds every byte,
            // short, int or long value exactly.
            return BigInteger.valueOf(getAsNumber().longValue());
        }
        String asString = getAsString();
        // Other values are converted through their string form; for example, the string
        // "12345678901234567890" becomes a BigInteger too large for long.
        Base64Helper.checkNumberString(asString);
        return new BigInteger(asString);
    }
}
