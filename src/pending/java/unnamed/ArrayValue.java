/*
 * Value node wrapping an ArrayList. Equality and hash code delegate to the list, so two instances
 * are equal when their lists hold equal elements in the same order; toString shows the list.
 */
package unnamed;

import java.util.ArrayList;

public final class ArrayValue extends ValueNode
{
    public final ArrayList values;

    public ArrayValue(ArrayList values)
    {
        this.values = values;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this != other)
        {
            return (other instanceof ArrayValue) && values.equals(((ArrayValue)other).values);
        } else
        {
            return true;
        }
    }

    @Override
    public final int hashCode()
    {
        return values.hashCode();
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("ArrayValue(")).append(values).append(")").toString();
    }
}
