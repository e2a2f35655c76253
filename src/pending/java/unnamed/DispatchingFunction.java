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

        switch (kind) {
            case 0:
            {
                CoroutineLambda lambda;

                lambda = (CoroutineLambda) methodParams;
                return lambda.invoke(input);
            }
            case 1:
            {
                ValueBuilder builder;
                ValueSource dataSource;
                OuterBuilder outerBuilder;
                CrashApplicationInfo prevInfo;
                StreamDemuxer newInfoBuilder;
                Execution oldOutput;
                List oldOutputThreads;
                ThreadState oldOutputTs;
                ExceptionInfo oldOutputError;
                SignalInfo oldOutputSig;
                List oldOutputBinaries;
                Execution newOutput;
                String error;
                ValueBuilder result;

                builder = (ValueBuilder) methodParams;
                dataSource = (ValueSource) input;
                outerBuilder = builder.toBuilder();
                prevInfo = builder.applicationInfo;
                newInfoBuilder = prevInfo.toBuilder();
                oldOutput = prevInfo.execution;
                oldOutputThreads = oldOutput.threads;
                oldOutputTs = oldOutput.threadState;
                oldOutputError = oldOutput.exception;
                oldOutputSig = oldOutput.signal;
                oldOutputBinaries = oldOutput.binaries;

                if (oldOutputBinaries == null) {
                    StringBuilder stringBuilder;

                    stringBuilder = new StringBuilder();

                    if (oldOutputBinaries == null) {
                        stringBuilder.append(" binaries");
                    }

                    error = "Missing required properties:";
                    Preconditions.throwIllegalState(CodeMapper.concat(error, stringBuilder));
                    result = null;
                } else {
                    newOutput = new Execution(oldOutputThreads, oldOutputTs, oldOutputError, dataSource, oldOutputSig, oldOutputBinaries);
                    newInfoBuilder.execution = newOutput;
                    prevInfo = newInfoBuilder.build();
                    outerBuilder.applicationInfo = prevInfo;
                    result = outerBuilder.build();
                }

                return result;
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
