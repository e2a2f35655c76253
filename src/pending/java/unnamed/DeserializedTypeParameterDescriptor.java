/*
 * Type parameter descriptor built from a TypeParameterProto inside a ServiceHub context. The
 * constructor takes the containing declaration and module from the context, and reads a value
 * through the context's name resolver from the proto's name. It also maps the proto's variance and
 * passes on its reified flag. Annotations are wrapped lazily. Upper bounds are rebuilt on each
 * call from the proto through the context's typeTable and typeResolver, falling back to the
 * built-ins default bound when the proto lists none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeserializedTypeParameterDescriptor extends AbstractTypeParameterDescriptor {
    public final LazyAnnotations typeAnnotations;
    public final TypeParameterProto typeParameter;
    public final ServiceHub proto;

    public DeserializedTypeParameterDescriptor(ServiceHub context, TypeParameterProto typeParameter, int index) {
        // The helpers run while the super arguments are evaluated, so a null module or containing
        // declaration throws before any field is set.
        super(index, Job.NAME, resolvableOf(context), moduleOf(context), containingOf(context, typeParameter), varianceOf(typeParameter), typeParameter.reified);
        this.proto = context;
        this.typeParameter = typeParameter;
        // A LazyValue bound to this descriptor is wrapped here instead of building annotations in
        // the constructor.
        this.typeAnnotations = new LazyAnnotations(moduleOf(context), new LazyValue(this, (byte) 18));
    }

    @Override
    public final FilterRequest getAnnotations() {
        return this.typeAnnotations;
    }

    @Override
    public final List getUpperBounds() {
        ServiceHub context = this.proto;
        ContextHolder2 typeTable = (ContextHolder2) context.typeTable;
        List list = CameraCodecBase.getContextTypeList(this.typeParameter, typeTable);
        if (list.isEmpty()) {
            // A proto with no bounds yields a one-element list holding the built-ins default
            // bound.
            return ProtocolHelpers.singletonListOf(DescriptorUtils.getBuiltIns(this).getDefaultBound());
        }
        TypeResolver resolver = (TypeResolver) context.typeResolver;
        ArrayList resolved = new ArrayList(CollectionUtils2.capacityFor(list, 10));
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            resolved.add(resolver.resolve((TypeProjection) iterator.next()));
        }
        return resolved;
    }

    private static Resolvable resolvableOf(ServiceHub context) {
        // The module is checked before the containing declaration.
        moduleOf(context);
        Resolvable resolvable = (Resolvable) context.containingDeclaration;
        if (resolvable == null) {
            AbstractTypeParameterDescriptor.throwParameterNull(1);
            throw null;
        }
        return resolvable;
    }

    private static ModuleDescriptor moduleOf(ServiceHub context) {
        // A null module is reported through throwParameterNull with index 0; the containing
        // declaration uses index 1.
        ModuleDescriptor module = (ModuleDescriptor) ((HostHolder) context.components).module;
        if (module == null) {
            AbstractTypeParameterDescriptor.throwParameterNull(0);
            throw null;
        }
        return module;
    }

    private static CallExpression containingOf(ServiceHub context, TypeParameterProto typeParameter) {
        return AppUtils.readClassId((NameResolver) context.nameResolver, typeParameter.name);
    }

    private static Variance varianceOf(TypeParameterProto typeParameter) {
        // Ordinals 0, 1 and 2 map to in, out and invariant; any other ordinal reaches unreachable,
        // which throws.
        switch (typeParameter.variance.ordinal()) {
            case 0:
                return Variance.IN_VARIANCE;
            case 1:
                return Variance.OUT_VARIANCE;
            case 2:
                return Variance.INVARIANT;
            default:
                ErrorReporter.unreachable();
                throw null;
        }
    }
}
