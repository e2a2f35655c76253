/*
 * Base for resumable functions that report a fixed parameter count, stored as a byte once in the
 * constructor. When there is no completion, toString describes the function as a lambda through
 * Reflections; otherwise it defers to the superclass.
 */
package unnamed;

public abstract class AbstractArityFunction extends ResumableBase implements ArityFunction
{
    public final byte arity;
    
    public AbstractArityFunction(final int n, final Completion completion) {
        super(completion);
        this.arity = (byte)n;
    }
    
    @Override
    public final int getArity() {
        return this.arity;
    }
    
    @Override
    public final String toString() {
        String s;
        if (this.completion == null) {
            s = Reflections.FACTORY.describeLambda(this);
        }
        else {
            s = super.toString();
        }
        return s;
    }
}
