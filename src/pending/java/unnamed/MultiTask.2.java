// The rest of MultiTask: library internals merged into it (datastore/event dispatcher job, Firebase thread-name checks, androidx back-pressed state, kotlin-reflect default-argument array); not built.
// ---- MultiTask.java, lines 22-28 (case 0) ----
         case 0: {
            TimedJobRunner runner = (TimedJobRunner)target;
            runner.delegate.post(new ActionHandler(runner, (byte)24));
            EventDispatcher dispatcher = runner.dispatcher;
            KotlinHelpers.runSuspending(new LoadMappingsCoroutine(dispatcher, null, (byte)15));
            return unit;
         }
// ---- MultiTask.java, lines 29-33 (case 1) ----
         case 1: {
            ((LockHolder2)target).getClass();
            String threadName = Thread.currentThread().getName();
            return StringHelpers.startsWith(threadName, "Firebase Background Thread #", false);
         }
// ---- MultiTask.java, lines 34-38 (case 2) ----
         case 2: {
            ((LockHolder2)target).getClass();
            String threadName = Thread.currentThread().getName();
            return StringHelpers.startsWith(threadName, "Firebase Blocking Thread #", false);
         }
// ---- MultiTask.java, lines 41-43 (case 4) ----
         case 4:
            ((BackPressedDispatcher)target).updateEnabledState();
            return unit;
// ---- MultiTask.java, lines 44-46 (case 5) ----
         case 5:
            ((BackPressedDispatcher)target).updateEnabledState();
            return unit;
// ---- MultiTask.java, lines 49-89 (case 7) ----
         case 7: {
            CallableDescriptor source = (LayoutSource)target;
            List parameters = source.getParameters();
            int size = parameters.size();
            int argumentCount = (source.isSuspend() ? 1 : 0) + size;
            int valueCount;
            if (parameters.isEmpty()) {
               valueCount = 0;
            } else {
               Iterator iterator = parameters.iterator();
               valueCount = 0;
               while(iterator.hasNext()) {
                  BaseMediaSource parameter = (BaseMediaSource)iterator.next();
                  if ((parameter.getKind() == ParameterKind.VALUE || parameter.getKind() == ParameterKind.CONTEXT) && ++valueCount < 0) {
                     CollectionHelpers.throwCountOverflow();
                     throw null;
                  }
               }
            }

            // one 32-bit mask slot per started group of 32 value parameters
            valueCount += 31;
            int maskCount = valueCount / 32;
            Object[] arguments = new Object[argumentCount + maskCount + 1];
            Iterator parameterIterator = parameters.iterator();

            while(parameterIterator.hasNext()) {
               BaseMediaSource parameter = (BaseMediaSource)parameterIterator.next();
               if (parameter.isOptional() && !TypeDefaults.isInlineType(parameter.getType())) {
                  arguments[parameter.getIndex()] = TypeDefaults.defaultValueFor(KotlinHelpers.toJavaType(parameter.getType()));
               } else if (parameter.isVararg()) {
                  arguments[parameter.getIndex()] = Equivalence.emptyValueFor(parameter.getType());
               }
            }

            for(int index = 0; index < maskCount; ++index) {
               arguments[argumentCount + index] = 0;
            }

            return arguments;
         }
// ---- MultiTask.java, lines 23-24 (case 3: function reference to compute() of the kotlin-reflect ValueSupplier copy; no code builds kind 3) ----
         case 3:
            return ((ValueSupplier)target).compute();
// ---- MultiTask.java, default kind (channel shutdown: Channel2, TaskScope, ConnectionResource; nothing creates it) ----
         default: {
            Channel2 channel = (Channel2)target;
            TaskScope scope = channel.coroutineScope;
            if (scope == null) {
               Intrinsics.throwUninitializedPropertyAccessException("coroutineScope");
               throw null;
            }
            ByteEnumBase.cancel(scope);
            channel.shutdown();
            MultiRoleHolder connectionManager = channel.connectionManager;
            if (connectionManager == null) {
               Intrinsics.throwUninitializedPropertyAccessException("connectionManager");
               throw null;
            }
            ((ConnectionResource)connectionManager.quaternary).close();
            return unit;
         }
