/*
 * Descriptor whose name is built once, in the constructor, by formatting the template's format
 * string with the given argument values. The accessors return the stored owner, source, parameters
 * and flexible flag. makeNullable and copyWith both build a new instance that differs only in that
 * flag, re-formatting the name from a copy of the arguments.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class FormattedDescriptor extends BaseDescriptor {

    public final DescriptorOwner owner;
    public final DescriptorSource source;
    public final DescriptorTemplate template;
    public final List parameters;
    public final boolean flexible;
    public final String formattedName;
    public final String[] argumentValues;

    public FormattedDescriptor(DescriptorOwner owner, DescriptorSource source, DescriptorTemplate template, List parameters, boolean z, String... values) {
        super();

        this.owner = owner;
        this.source = source;
        this.template = template;
        this.parameters = parameters;
        this.flexible = z;
        this.argumentValues = values;

        // The name is formatted from a copy of the values. For example, the format "%s<%s>" with
        // values {"A","B"} gives "A<B>". A null values array throws NullPointerException here.
        String formattedName = String.format(template.formatString, Arrays.copyOf(values, values.length));
        this.formattedName = formattedName;
    }

    @Override
    public final DescriptorSourceType getSource() {
        return this.source;
    }

    @Override
    public final List getParameters() {
        return this.parameters;
    }

    @Override
    public final DescriptorOwner getOwner() {
        return this.owner;
    }

    @Override
    public final boolean isFlexible() {
        return this.flexible;
    }

    @Override
    public final BaseOptions makeNullable(boolean b) {
        // The nullable flag is passed on as the new copy's flexible value.
        return this.copyWith(b);
    }

    @Override
    public final BaseDescriptor copyWith(boolean flexible) {
        // The arguments array is copied, so the new instance does not share it with this one.
        return new FormattedDescriptor(this.owner, this.source, this.template, this.parameters, flexible, Arrays.copyOf(this.argumentValues, this.argumentValues.length));
    }
}
