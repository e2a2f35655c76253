/*
 * Adapts three kinds of callable objects to java.util.function.Function, using one class with a
 * kind tag in place of separate adapters. The constructor stores the target and tag, and apply
 * casts the target according to the tag and forwards the input.
 */
package unnamed;

import java.util.List;
import java.util.function.Function;

public final class DispatchingFunction implements Function {
    public final byte kind;
    public final Object methodParams;

    public DispatchingFunction(Object params, byte kind) {
        this.kind = kind;
        methodParams = params;
    }

    public final Object apply(Object input) {
        byte kind;
        Object methodParams;
        
        kind = this.kind;
        methodParams = this.methodParams;

        // Kind 0 calls a CoroutineLambda and kind 2 a ValueConverter. Every other kind, including
        // 1 and 3, treats the target as a ResultMapper2, so a tag that does not match the stored
        // object fails with ClassCastException.
        switch (kind) {
            case 0:
            {
                CoroutineLambda lambda;

                lambda = (CoroutineLambda) methodParams;
                return lambda.invoke(input);
            }
            case 2:
            {
                ValueConverter valueConverter;
                
                valueConverter = (ValueConverter) methodParams;

                return valueConverter.convert(input);
            }
            case 3:
            {
                ResultMapper2 resultMapper;

                resultMapper = (ResultMapper2) methodParams;

                return resultMapper.convert(input);
            }
            default:
            {
                ResultMapper2 resultMapper;

                resultMapper = (ResultMapper2) methodParams;

                return resultMapper.convert(input);
            }
        }
    }
}
