/*
 * Gives every value node a debug text of the form ClassName(value), using the runtime class's
 * simple name.
 */
package unnamed;

public abstract class ValueHolder3 extends ValueNode
{
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('(');
        // QuotedValue nodes show their content inside double quotes. Others use the toString of
        // getValue, so a null value throws NullPointerException.
        String text = (this instanceof QuotedValue) ? ("\"" + ((QuotedValue)this).content + "\"") : this.getValue().toString();
        return CodeMapper.appendAndBuild(sb, text, ')');
    }

    public abstract Object getValue();
}
