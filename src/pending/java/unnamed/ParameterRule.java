/*
 * Applies one of two fixed checks to a function's value parameters, selected by the kind byte.
 * Kind 0 compares the second parameter's non-null type with the KProperty class expanded over a
 * wrapper of its first type parameter. Kind 1 rejects any parameter that declares a default value
 * or has a vararg element type. getDescription gives the matching message, and getInvalidMessage
 * hands the work to FrameDecoder.describeInvalid.
 */
package unnamed;

import java.util.List;

public final class ParameterRule implements Rule {
    public static final ParameterRule PROPERTY_PARAMETER_RULE;
    public static final ParameterRule VARARGS_DEFAULT_RULE;
    /**
     * 0 selects the KProperty check; every other value falls into the default branch of both
     * switches.
     */
    public final byte kind;

    public ParameterRule(byte b) {
        this.kind = b;
    }

    static {
        PROPERTY_PARAMETER_RULE = new ParameterRule((byte) 0);
        VARARGS_DEFAULT_RULE = new ParameterRule((byte) 1);
    }

    @Override
    public final String getInvalidMessage(FunctionDescriptor functionDescriptor) {
        return FrameDecoder.describeInvalid(this, functionDescriptor);
    }

    @Override
    public final boolean isApplicable(FunctionDescriptor functionDescriptor) {
        switch (this.kind) {
            case 0:
                // get(1) needs at least two parameters; a shorter list throws
                // IndexOutOfBoundsException.
                ValueParameter valueParameter = (ValueParameter) functionDescriptor.getValueParameters().get(1);
                MiscHelper miscHelper = Holders.INSTANCE;
                valueParameter.getClass();
                int flags = ParameterUtils.FLAGS;
                PackageProvider packageProvider = ProviderFactory.getPackageProvider(valueParameter);
                packageProvider.getClass();
                AbstractMemberDescriptor propertyDescriptor = MediaTypes2.findClass(packageProvider, KnownClassIds.KPROPERTY);
                BaseDescriptor expectedType = null;
                // If KPROPERTY cannot be found through the parameter's package provider,
                // expectedType stays null and the rule reports false.
                if (propertyDescriptor != null) {
                    BuiltInsHolder builtInsHolder = BuiltInsHolder.DEFAULT;
                    List list = propertyDescriptor.getParameters().asList();
                    list.getClass();
                    TypeParameter typeParameter = (TypeParameter) CollectionUtils.getFirst(list);
                    expectedType = CommonUtils.expandType(BuiltInsHolder.INSTANCE, propertyDescriptor, ProtocolHelpers.singletonListOf(new Wrapper(typeParameter)));
                }
                if (expectedType != null) {
                    AnnotationSet type = valueParameter.getType();
                    // Nullability is stripped from the declared type first, so a nullable
                    // parameter type is tested in its non-null form.
                    return AdpcmDecoder.isSubtype(expectedType, TypeUtils.withNullability(type, false));
                }
                break;
            default:
                List<ValueParameter> valueParameters = functionDescriptor.getValueParameters();
                valueParameters.getClass();
                // An empty parameter list passes. Otherwise the first parameter with a default
                // value or a vararg element type fails the rule; for example, (a: Int, b: Int = 1)
                // returns false at b.
                if (!valueParameters.isEmpty()) {
                    for (ValueParameter valueParameter2 : valueParameters) {
                        valueParameter2.getClass();
                        if (!ParameterUtils.declaresDefaultValue(valueParameter2) && valueParameter2.varargElementType == null) {
                            continue;
                        }
                        return false;
                    }
                }
                return true;
        }
        return false;
    }

    @Override
    public final String getDescription() {
        switch (this.kind) {
            case 0:
                return "second parameter must be of type KProperty<*> or its supertype";
            default:
                return "should not have varargs or parameters with default values";
        }
    }
}
