/*
 * Applies one of seventeen fixed steps to a ChainBuilder, chosen by the switch byte. Cases 0 to 16
 * each make a fixed series of addEntry, replaceRoot and setRoot calls, passing type names written
 * with slashes and ParamPresets values. Any other byte tests a name instead. Several cases repeat
 * the same calls: 5, 13 and 14 do, 6 and 11 do, and 10, 15 and 16 do.
 */
package unnamed;

public final class SwitchFunction3 implements Converter {
    public final byte $switch;

    public SwitchFunction3(byte b) {
        this.$switch = b;
    }

    @Override // unnamed.Converter
    public final Object convert(Object obj) {
        // Every ChainBuilder case returns this same singleton; only the default case returns a
        // Boolean.
        Intrinsics26 i16 = Intrinsics26.INSTANCE;
        switch (this.$switch) {
            // Cases 0 and 2 differ only in the preset given to replaceRoot: secondary in one,
            // primary in the other.
            case 0:
                ((ChainBuilder) obj).replaceRoot("java/lang/Object", ParamPresets.secondary);
                return i16;
            case 1:
                ((ChainBuilder) obj).addEntry("java/util/function/Consumer", ParamPresets.common, ParamPresets.secondary);
                return i16;
            case 2:
                ((ChainBuilder) obj).replaceRoot("java/lang/Object", ParamPresets.primary);
                return i16;
            // Case 3 adds one object entry and then sets the root to BOOLEAN, while case 4 adds
            // two entries before doing the same.
            case 3:
                ((ChainBuilder) obj).addEntry("java/lang/Object", ParamPresets.common);
                ((ChainBuilder) obj).setRoot(TextEvent.BOOLEAN);
                return i16;
            case 4:
                ChainBuilder chainBuilder = (ChainBuilder) obj;
                chainBuilder.addEntry("java/lang/Object", ParamPresets.common);
                chainBuilder.addEntry("java/lang/Object", ParamPresets.common);
                chainBuilder.setRoot(TextEvent.BOOLEAN);
                return i16;
            case 5:
                ((ChainBuilder) obj).addEntry("java/lang/Object", ParamPresets.common);
                return i16;
            case 6:
                ((ChainBuilder) obj).replaceRoot("java/util/stream/Stream", ParamPresets.common, ParamPresets.common);
                return i16;
            case 7:
                // Cases 7, 8 and 9 build on one another. Case 7 adds two entries, case 8 adds one
                // entry and replaces the root, and case 9 adds two entries and replaces the root.
                ChainBuilder chainBuilder2 = (ChainBuilder) obj;
                chainBuilder2.addEntry("java/lang/Object", ParamPresets.common);
                chainBuilder2.addEntry("java/lang/Object", ParamPresets.common);
                return i16;
            case 8:
                ChainBuilder chainBuilder3 = (ChainBuilder) obj;
                chainBuilder3.addEntry("java/lang/Object", ParamPresets.common);
                chainBuilder3.replaceRoot("java/lang/Object", ParamPresets.common);
                return i16;
            case 9:
                ChainBuilder chainBuilder4 = (ChainBuilder) obj;
                chainBuilder4.addEntry("java/lang/Object", ParamPresets.common);
                chainBuilder4.addEntry("java/lang/Object", ParamPresets.common);
                chainBuilder4.replaceRoot("java/lang/Object", ParamPresets.common);
                return i16;
            case 10:
                ((ChainBuilder) obj).replaceRoot("java/lang/Object", ParamPresets.common);
                return i16;
            case 11:
                ((ChainBuilder) obj).replaceRoot("java/util/stream/Stream", ParamPresets.common, ParamPresets.common);
                return i16;
            case 12:
                ((ChainBuilder) obj).addEntry("java/util/function/UnaryOperator", ParamPresets.common, ParamPresets.common);
                return i16;
            case 13:
                ((ChainBuilder) obj).addEntry("java/lang/Object", ParamPresets.common);
                return i16;
            case 14:
                ((ChainBuilder) obj).addEntry("java/lang/Object", ParamPresets.common);
                return i16;
            case 15:
                ((ChainBuilder) obj).replaceRoot("java/lang/Object", ParamPresets.common);
                return i16;
            case 16:
                ((ChainBuilder) obj).replaceRoot("java/lang/Object", ParamPresets.common);
                return i16;
            // Any other byte value, negative ones included, treats the argument as a name. The
            // result is true unless the name equals NameConstants.excludedName. A null name is
            // passed to reportNullArgument, and if that call returns, the result is null.
            default:
                PackageOwner name = (PackageOwner) obj;
                Boolean result;
                if (name != null) {
                    result = !name.equals(NameConstants.excludedName);
                } else {
                    NullChecks.reportNullArgument("Argument for @NotNull parameter 'name' of kotlin/reflect/jvm/internal/impl/types/TypeSubstitutor$1.invoke must not be null");
                    result = null;
                }
                return result;
        }
    }
}
