/*
 * Exposes shared converters, each wrapping one format together with a strategy picked at
 * construction. A standard JVM gets one wrapper, and a runtime whose java.vendor property equals
 * the Android vendor string gets a second. Any other runtime gets a third.
 */
package unnamed;

public final class CaseConverter {
    public static final CaseConverter UPPER_CASE = new CaseConverter(new UpperCaseFormat((byte) 11));
    public static final CaseConverter LOWER_CASE = new CaseConverter(new LowerCaseFormat((byte) 12));
    public static final CaseConverter SNAKE_CASE = new CaseConverter(new KeyDispatcher((byte) 12));
    public static final CaseConverter CAMEL_CASE = new CaseConverter(new CamelCaseFormat((byte) 12));
    /**
     * Assigned in the static block, which runs after the four field initializers above.
     */
    public static final CaseConverter SCREAMING_CASE;
    public static final CaseConverter TITLE_CASE;
    public final CaseStrategy strategy;

    public CaseConverter(PrimitiveSetup primitiveSetup) {
        // isStandardJvm is checked first, so the vendor property is read only when it returns
        // false.
        this.strategy = !PlatformDetector.isStandardJvm() ? !"The Android Project".equals(System.getProperty("java.vendor")) ? new UriActionAlt(primitiveSetup, (byte) 21) : new VendorCaseStrategy(primitiveSetup, (byte) 17) : new UriWithFlagAction(primitiveSetup, (byte) 24);
    }

    static {
        new CaseConverter(new KebabCaseFormat((byte) 12));
        SCREAMING_CASE = new CaseConverter(new ScreamingCaseFormat((byte) 12));
        TITLE_CASE = new CaseConverter(new TitleCaseFormat((byte) 12));
    }
}
