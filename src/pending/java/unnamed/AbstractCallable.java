/*
 * Base for a callable that wraps a reflective Method and a parameter list. It records the method's
 * return class when constructed. getParameters and getReturnType report these stored values.
 * checkArgumentCount lets callers reject an argument array whose length differs from the parameter
 * count.
 */
package unnamed;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

abstract public class AbstractCallable implements Caller {
    public final Method method;
    public final List parameters;
    public final Class<?> returnClass;

    public AbstractCallable(Method member, List parameters) {
        this.method = member;
        this.parameters = parameters;
        Class<?> r = member.getReturnType();
        // Acts as a null check on the return class; a void method yields void.class, so it passes.
        r.getClass();
        this.returnClass = r;
    }

    @Override
    public final List getParameters() {
        return parameters;
    }

    @Override
    public final Member getMember() {
        return null;
    }

    @Override
    public final Type getReturnType() {
        return returnClass;
    }

    @Override
    public final boolean isVarargs() {
        return false;
    }

    public final void checkArgumentCount(Object[] args) {
        // A null array fails here with NullPointerException, before any count comparison.
        args.getClass();
        var count = parameters
                .size();
        // For example, 2 parameters with 3 arguments builds a failure message from both counts and
        // passes it to Preconditions.fail.
        if (count != args.length) {
            StringBuilder builder = new StringBuilder("Callable expects ").append(count)
                    .append(" arguments, but ");
            Preconditions.fail(MessageBuilder2.appendAndBuild(args.length, " were provided.", builder));
        }
    }
}
