/*
 * Keeps a stack of parallel value and index arrays, where top is the last used slot and -1 means
 * empty. toPath starts from "$" and renders each level by the kind of value held there. List-typed
 * descriptors add [index], other descriptors add .fieldName, a debug-disabled marker adds fixed
 * text, and any other value except KIND_6 is added as ['value'].
 */
package unnamed;

import java.util.Arrays;

// Tracks the current JSON path.
public final class JsonPathTracker
{
    public final boolean strict;
    public final short flags;
    public Object[] values;
    public int[] indices;
    public int top;

    public final String toPath()
    {
        StringBuilder sb = new StringBuilder("$");
        // Walks slots 0 through top inclusive, so an empty tracker renders just "$".
        for (int i = 0, ii = top + 1; i < ii; ++i)
        {
            Object value = values[i];
            if (value instanceof TypeInfo2)
            {
                if (EqualityUtils.areEqual(((TypeInfo2) value).getParent(), PathConstants.LIST))
                {
                    // An index of 2 appends "[2]", and -1 appends nothing for this level.
                    if (indices[i] != -1)
                    {
                        sb.append("[").append(indices[i]).append("]");
                    }
                }
                else if (indices[i] >= 0)
                {
                    sb.append(".").append(((TypeInfo2) value).getFieldName(indices[i]));
                }
            }
            else if (value == Checker.DEBUG_INFO_DISABLED)
            {
                sb.append("[<debug info disabled>]");
            }
            else
            {
                if (value != TuyaSessionHelper.KIND_6)
                {
                    sb.append("['").append(value).append("']");
                }
            }
        }
        return sb.toString();
    }

    public final void grow()
    {
        // The new length comes from top rather than from the array length, so top 8 gives 16
        // slots.
        values = Arrays.copyOf(values, top << 1);
        int[] oldIndices = indices;
        int[] newIndices = new int[top << 1];
        for (int i = 0, ii = top << 1; i < ii; ++i)
        {
            // New slots start at -1 so toPath treats them as having no index.
            newIndices[i] = -1;
        }
        // Copies the old indices into the start of the new array
        ByteArrays.copyInto(0, 14, oldIndices, newIndices);
        indices = newIndices;
    }

    public JsonPathTracker(ConfigSource config)
    {
        flags = config.flags;
        strict = config.strict;
        // Starts with 8 slots, every index at -1 and top at -1.
        values = new Object[8];
        int[] oldIndices = new int[8];
        for (int i = 0; i < 8; ++i)
        {
            oldIndices[i] = -1;
        }
        indices = oldIndices;
        top = -1;
    }

    @Override
    public final String toString()
    {
        return toPath();
    }
}
