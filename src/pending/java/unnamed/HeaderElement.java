/*
 * An immutable header element: a name, an optional value and an ordered parameter array. A null
 * parameter array is replaced by an empty one. equals and hashCode both compare name, value and
 * parameters in order, so they agree. toString renders the element as "name=value" followed by ";
 * " and each parameter.
 */
package unnamed;

public final class HeaderElement implements Cloneable {
    public final String name;
    public final String value;
    public final HeaderParameter[] parameters;

    public HeaderElement(String name, String value, HeaderParameter[] parameters) {
        this.name = name;
        this.value = value;
        if (parameters != null) {
            this.parameters = parameters;
        } else {
            // Replacing null with an empty array lets hashCode and toString loop over the
            // parameters without a null check.
            this.parameters = new HeaderParameter[0];
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the clone shares the same parameters array.
        return super.clone();
    }

    @Override
    public final boolean equals(Object other) {
        if (other != null) {
            if (this == other) {
                return true;
            }

            if (other instanceof HeaderElement) {
                HeaderElement element = (HeaderElement) other;
                // name is dereferenced without a check, so it must not be null here.
                if (!this.name.equals(element.name)) {
                    return false;
                }

                String otherValue = element.value;
                String ownValue = this.value;
                if (ownValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!ownValue.equals(otherValue)) {
                    return false;
                }

                HeaderParameter[] otherParameters = element.parameters;
                HeaderParameter[] ownParameters = this.parameters;
                // Parameters are compared by position, so the same parameters in a different order
                // make the elements unequal.
                if (ownParameters != null) {
                    if (otherParameters == null || ownParameters.length != otherParameters.length) {
                        return false;
                    }

                    for (int i = 0; i < ownParameters.length; ++i) {
                        HeaderParameter ownParameter = ownParameters[i];
                        HeaderParameter otherParameter = otherParameters[i];
                        if (ownParameter == null ? otherParameter != null : !ownParameter.equals(otherParameter)) {
                            return false;
                        }
                    }
                } else if (otherParameters != null) {
                    return false;
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Folds name, value and then each parameter in order into a seed of 17 through
        // combineHash, matching the ordered comparison in equals.
        int hash = CoreUtils2.combineHash(CoreUtils2.combineHash(17, this.name), this.value);

        for (int i = 0; i < this.parameters.length; ++i) {
            hash = CoreUtils2.combineHash(hash, this.parameters[i]);
        }

        return hash;
    }

    @Override
    public final String toString() {
        // Example: name "charset", value "utf-8" and no parameters give "charset=utf-8"; a null
        // value drops the "=" as well.
        StringBuilder builder = new StringBuilder(64);
        builder.append(this.name);
        if (this.value != null) {
            builder.append("=");
            builder.append(this.value);
        }

        for (int i = 0; i < this.parameters.length; ++i) {
            builder.append("; ");
            builder.append(this.parameters[i]);
        }

        return builder.toString();
    }
}
