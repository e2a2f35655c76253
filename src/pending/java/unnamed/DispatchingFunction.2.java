// The rest of DispatchingFunction: kind 1, a copy of the Crashlytics report builder (sets a new signal's
// data source on the report's execution: ValueBuilder, CrashApplicationInfo, Execution, SignalInfo);
// nothing in the app creates a DispatchingFunction of kind 1. Not built.
// ---- DispatchingFunction.java, apply(), case 1 (lines 30-80) ----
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
