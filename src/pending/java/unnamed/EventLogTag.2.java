// The rest of EventLogTag: library internals merged into it (kotlin-reflect type enhancement and type-alias
// expansion, OkHttp ALPN protocol helpers, media3 discarding extractor outputs and effect factory lookup, Play services
// feature flags, a Ktor-like call pipeline, a video-info/thumbnail reader no code calls, and other single-method roles);
// no app code builds an EventLogTag for these. Not built.
package unnamed;

// ---- EventLogTag.java, lines 4-7 ----
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
// ---- EventLogTag.java, lines 12-20 ----
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
// ---- EventLogTag.java, lines 23-23 ----
import java.util.concurrent.ConcurrentHashMap;
// ---- EventLogTag.java, lines 25-33 ----
/**
 * Holds static helpers and many unrelated interface implementations. The only state is the byte
 * tag, which matters only in get().
 */
public final class EventLogTag implements SessionSource, Mapper, ElementSource, Named2, StreamSource, ControllerApi, ArloErrorHandler, Sink2, IntTransform, Lookup2, ValueSupplier3, ExtractorOutput, Sized2 {
    public static final int NO_TRACK_INDEX = 0;
    public static final EventLogTag VIDEO_PROCESSOR_FACTORY = new EventLogTag((byte) 25);
    public static final EventLogTag FLAG_PROVIDER = new EventLogTag((byte) 28);
    public static final EventLogTag FLAG_PROVIDER_ALT = new EventLogTag((byte) 29);
// ---- EventLogTag.java, lines 39-357 ----

    public static int findVideoTrack(MediaExtractor mediaExtractor) {
        // Returns the first track whose mime starts with "video/", or -1 when there is none.
        // Tracks without a mime are skipped.
        int trackCount = mediaExtractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            String string = mediaExtractor.getTrackFormat(i).getString("mime");
            if (string != null && StringChecks.startsWith(string, "video/", false)) {
                return i;
            }
        }
        return -1;
    }

    public static ArrayList<String> filterProtocols(List<? extends Protocol> list) {
        ArrayList<Protocol> arrayList = new ArrayList<>();
        for (Protocol protocol : list) {
            // HTTP_1_0 is always dropped. The remaining names keep their input order.
            if (protocol != Protocol.HTTP_1_0) {
                arrayList.add(protocol);
            }
        }
        ArrayList<String> arrayList2 = new ArrayList<>(CollectionSize.sizeOrDefault(arrayList, 10));
        Iterator<Protocol> it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(it.next().name);
        }
        return arrayList2;
    }

    public static byte[] encodeProtocols(List<? extends Protocol> list) {
        Buffer2 writableSegment = new Buffer2();
        for (String str : filterProtocols(list)) {
            // Each name is written as a one-byte length followed by its UTF-8 bytes. For example,
            // "h2" becomes the byte 2 and then 'h', '2'. The prefix counts chars, so it matches
            // the byte count only for ASCII names under 256 chars.
            writableSegment.writeByte(str.length());
            writableSegment.writeUtf8(str);
        }
        return writableSegment.readByteArray(writableSegment.size);
    }

    public static EnhancementResult enhanceInflexible(SimpleType type, QualifierProvider qualifiers, int index, TypeComponentPosition position, boolean isBoundOfRawType, boolean isSuperTypesEnhancement) {
        TypeComponentPosition inflexible = TypeComponentPosition.INFLEXIBLE;
        // Arguments are left untouched for bounds of raw types in supertypes
        int enhanceArguments = isSuperTypesEnhancement && isBoundOfRawType ? 0 : 1;
        if (position == inflexible && type.getArguments().isEmpty()) {
            return new EnhancementResult(null, 1, false);
        }
        ClassifierDescriptor classifier = type.getConstructor().getDeclarationDescriptor();
        if (classifier == null) {
            return new EnhancementResult(null, 1, false);
        }
        JavaTypeQualifiers effectiveQualifiers = (JavaTypeQualifiers) qualifiers.get(index);
        CompositeAnnotations nullabilityMarker = EnhancedAnnotations.NULLABILITY;
        ClassifierDescriptor enhancedClassifier;
        mutability: {
            if (position != inflexible && classifier instanceof ClassDescriptor) {
                // The read-only mapping applies only to the lower bound of a flexible type, and
                // the mutable mapping (next block) only to the upper bound. An inflexible position
                // or a non-class classifier never changes its classifier.
                if (effectiveQualifiers.mutability == MutabilityQualifier.READ_ONLY && position == TypeComponentPosition.FLEXIBLE_LOWER) {
                    ClassDescriptor classDescriptor = (ClassDescriptor) classifier;
                    String prefix = JavaToKotlinMapper.PREFIX;
                    FqNameUnsafe fqName = DescriptorUtils.getFqName(classDescriptor);
                    HashMap mutableToReadOnly = JavaToKotlinMapper.mutableToReadOnly;
                    if (mutableToReadOnly.containsKey(fqName)) {
                        FqName readOnlyName = (FqName) mutableToReadOnly.get(DescriptorUtils.getFqName(classDescriptor));
                        if (readOnlyName != null) {
                            enhancedClassifier = DescriptorExtensions.getBuiltIns(classDescriptor).getBuiltInClassByFqName(readOnlyName);
                            break mutability;
                        }
                        // Reached only when the map holds the fqName key with a null value.
                        Failures.failArgument("Given class ", classDescriptor, " is not a mutable collection");
                        return null;
                    }
                }
                if (effectiveQualifiers.mutability == MutabilityQualifier.MUTABLE && position == TypeComponentPosition.FLEXIBLE_UPPER) {
                    ClassDescriptor classDescriptor = (ClassDescriptor) classifier;
                    String prefix = JavaToKotlinMapper.PREFIX;
                    FqNameUnsafe fqName = DescriptorUtils.getFqName(classDescriptor);
                    if (JavaToKotlinMapper.readOnlyToMutable.containsKey(fqName)) {
                        enhancedClassifier = CollectionMappings.convertReadOnlyToMutable(classDescriptor);
                    } else {
                        enhancedClassifier = null;
                    }
                } else {
                    enhancedClassifier = null;
                }
            } else {
                enhancedClassifier = null;
            }
        }
        Boolean enhancedNullability;
        if (position != inflexible) {
            FlexibilityMode nullability = effectiveQualifiers.nullability;
            int mode;
            // No nullability qualifier counts as mode -1. Mode 1 marks the result nullable and
            // mode 2 marks it not-null. Any other mode leaves the original marking alone.
            if (nullability == null) {
                mode = -1;
            } else {
                mode = FlexibilityModeSwitchMap.$SwitchMap$unnamed$FlexibilityMode[nullability.ordinal()];
            }
            if (mode == 1) {
                enhancedNullability = Boolean.TRUE;
            } else if (mode == 2) {
                enhancedNullability = Boolean.FALSE;
            } else {
                enhancedNullability = null;
            }
        } else {
            enhancedNullability = null;
        }
        TypeConstructor typeConstructor;
        // When the classifier was replaced, its own type parameters drive the argument pairing
        // below. Otherwise the original constructor's parameters do.
        if (enhancedClassifier == null || (typeConstructor = enhancedClassifier.getTypeConstructor()) == null) {
            typeConstructor = type.getConstructor();
        }
        // Qualifiers are indexed in preorder over the type tree. The type itself uses index, its
        // first argument starts at index + 1, and each argument moves globalArgIndex on by its own
        // subtree size. For example, at index 5 with two plain arguments of size 1, the arguments
        // read slots 6 and 7, globalArgIndex ends at 8 and subtreeSize is 3.
        int globalArgIndex = index + 1;
        Iterable arguments = type.getArguments();
        Iterable parameters = typeConstructor.getParameters();
        Iterator argumentIterator = arguments.iterator();
        Iterator parameterIterator = parameters.iterator();
        ArrayList enhancedArguments = new ArrayList<>(Math.min(CollectionSize.sizeOrDefault(arguments, 10), CollectionSize.sizeOrDefault(parameters, 10)));
        // Pairs arguments with parameters and stops at the shorter list, so surplus arguments get
        // no entry in enhancedArguments.
        while (argumentIterator.hasNext() && parameterIterator.hasNext()) {
            Object next = argumentIterator.next();
            TypeParameterDescriptor parameter = (TypeParameterDescriptor) parameterIterator.next();
            TypeProjection argument = (TypeProjection) next;
            SizedValue enhanced;
            // When arguments are not enhanced, the size passed is 0, while a star projection
            // passes 1. globalArgIndex grows by each result's size, so this decides which
            // qualifier slots later arguments read.
            if (enhanceArguments == 0) {
                enhanced = new SizedValue(null, 0, (byte) 3);
            } else if (!argument.isStarProjection()) {
                enhanced = enhancePossiblyFlexible(argument.getType().unwrap(), qualifiers, globalArgIndex, isSuperTypesEnhancement);
            } else if (((JavaTypeQualifiers) qualifiers.get(globalArgIndex)).nullability == FlexibilityMode.FORCE_FLEXIBILITY) {
                UnwrappedType unwrapped = argument.getType().unwrap();
                enhanced = new SizedValue(TypeFactory.flexibleType(FlexibleTypes.lowerIfFlexible(unwrapped).makeNullableAsSpecified(false), FlexibleTypes.upperIfFlexible(unwrapped).makeNullableAsSpecified(true)), 1, (byte) 3);
            } else {
                enhanced = new SizedValue(null, 1, (byte) 3);
            }
            globalArgIndex += enhanced.size;
            UnwrappedType enhancedType = (UnwrappedType) enhanced.value;
            TypeProjectionImpl projection;
            // A null projection means "keep the original argument". If the classifier changed,
            // every argument is rebuilt against the new parameter even when the argument itself is
            // unchanged.
            if (enhancedType != null) {
                Variance kind = argument.getProjectionKind();
                projection = TypeProjections.createProjection(enhancedType, kind, parameter);
            } else if (enhancedClassifier != null) {
                if (!argument.isStarProjection()) {
                    KotlinType argumentType = argument.getType();
                    Variance kind = argument.getProjectionKind();
                    projection = TypeProjections.createProjection(argumentType, kind, parameter);
                } else {
                    projection = TypeUtils.makeStarProjection(parameter);
                }
            } else {
                projection = null;
            }
            enhancedArguments.add(projection);
        }
        int subtreeSize = globalArgIndex - index;
        changed: {
            // Nothing changed: no new classifier, no nullability and every argument projection is
            // null. The type is reported as unchanged, but subtreeSize is still returned so the
            // caller's qualifier index stays aligned.
            if (enhancedClassifier == null && enhancedNullability == null) {
                if (!enhancedArguments.isEmpty()) {
                    for (TypeProjection projection : (ArrayList<TypeProjection>) enhancedArguments) {
                        if (projection == null) {
                            continue;
                        }
                        break changed;
                    }
                }
                return new EnhancementResult(null, subtreeSize, false);
            }
        }
        FilterRequest annotations = type.getAnnotations();
        CompositeAnnotations mutabilityAnnotations = EnhancedAnnotations.MUTABILITY;
        CompositeAnnotations mutabilityPart = enhancedClassifier == null ? null : mutabilityAnnotations;
        CompositeAnnotations nullabilityAnnotations = EnhancedAnnotations.NULLABILITY;
        CompositeAnnotations nullabilityPart = enhancedNullability == null ? null : nullabilityAnnotations;
        // The type's own annotations are combined with the mutability and nullability markers, but
        // only for the parts that actually changed. A single remaining part is used as is.
        // failState is reached only when all three parts are null.
        FilterRequest[] parts = new FilterRequest[3];
        parts[0] = annotations;
        boolean forWarnings = true;
        parts[1] = mutabilityPart;
        parts[2] = nullabilityPart;
        ArrayList nonNullParts = ArrayUtils.filterNotNull(parts);
        int size = nonNullParts.size();
        if (size != 0) {
            TypeAttributes attributes = TypeAttributeUtils.toDefaultAttributes(size != 1 ? new CompositeAnnotations(CollectionUtils.toList(nonNullParts), (byte) 1) : (FilterRequest) CollectionUtils.single(nonNullParts));
            Iterable originalArguments = type.getArguments();
            Iterator enhancedIterator = enhancedArguments.iterator();
            Iterator originalIterator = originalArguments.iterator();
            ArrayList mergedArguments = new ArrayList<>(Math.min(CollectionSize.sizeOrDefault(enhancedArguments, 10), CollectionSize.sizeOrDefault(originalArguments, 10)));
            // Takes the enhanced argument where one exists and the original otherwise. Like the
            // loop above, it stops at the shorter list.
            while (enhancedIterator.hasNext() && originalIterator.hasNext()) {
                Object next = enhancedIterator.next();
                TypeProjection original = (TypeProjection) originalIterator.next();
                TypeProjection enhancedArgument = (TypeProjection) next;
                if (enhancedArgument != null) {
                    original = enhancedArgument;
                }
                mergedArguments.add(original);
            }
            // If nullability was not enhanced, the type keeps its original nullable mark.
            SimpleType enhancedType = TypeFactory.simpleType(attributes, typeConstructor, mergedArguments, enhancedNullability != null ? enhancedNullability.booleanValue() : type.isMarkedNullable());
            SimpleType result = effectiveQualifiers.definitelyNotNull ? new NotNullTypeWrapper(enhancedType) : enhancedType;
            // True only when nullability was enhanced and the qualifier marks that nullability as
            // for-warning.
            boolean isForWarnings = enhancedNullability == null || !effectiveQualifiers.nullabilityForWarning ? false : forWarnings;
            return new EnhancementResult(result, subtreeSize, isForWarnings);
        }
        Failures.failState("At least one Annotations object expected");
        return null;
    }

    public static SizedValue enhancePossiblyFlexible(UnwrappedType type, QualifierProvider qualifiers, int index, boolean isSuperTypesEnhancement) {
        boolean isError = TypeChecks.isError(type);
        UnwrappedType result = null;
        if (isError) {
            // Error types are left alone but still take one qualifier slot.
            return new SizedValue(null, 1, (byte) 3);
        }
        if (type instanceof FlexibleType) {
            boolean isRaw = type instanceof RawType;
            FlexibleType flexibleType = (FlexibleType) type;
            SimpleType upperBound = flexibleType.upperBound;
            SimpleType lowerBound = flexibleType.lowerBound;
            EnhancementResult lowerResult = enhanceInflexible(lowerBound, qualifiers, index, TypeComponentPosition.FLEXIBLE_LOWER, isRaw, isSuperTypesEnhancement);
            EnhancementResult upperResult = enhanceInflexible(flexibleType.upperBound, qualifiers, index, TypeComponentPosition.FLEXIBLE_UPPER, isRaw, isSuperTypesEnhancement);
            SimpleType upper = (SimpleType) upperResult.type;
            SimpleType lower = (SimpleType) lowerResult.type;
            if (lower != null || upper != null) {
                // A result is rebuilt as a real flexible or raw type only when neither bound is
                // for warnings. Otherwise the original type is kept and the enhancement is
                // attached through wrapEnhancement. If only the lower bound changed, it is used
                // alone.
                if (!lowerResult.forWarnings && !upperResult.forWarnings) {
                    if (isRaw) {
                        // A raw flexible type stays a RawType. Any bound that was not enhanced is
                        // kept from the original.
                        result = new RawType(lower != null ? lower : lowerBound, upper != null ? upper : upperBound);
                    } else {
                        result = TypeFactory.flexibleType(lower != null ? lower : lowerBound, upper != null ? upper : upperBound);
                    }
                } else {
                    UnwrappedType enhancement;
                    if (upper != null) {
                        enhancement = TypeFactory.flexibleType(lower != null ? lower : upper, upper);
                    } else {
                        enhancement = lower;
                    }
                    result = TypeEnhancements.wrapEnhancement(type, enhancement);
                }
            }
            // Both bounds were enhanced from the same starting index. Only the lower bound's
            // subtree size is returned, so the qualifier range is counted once for the whole
            // flexible type.
            int subtreeSize = lowerResult.subtreeSize;
            return new SizedValue(result, subtreeSize, (byte) 3);
        }
        if (type instanceof SimpleType) {
            EnhancementResult enhanced = enhanceInflexible((SimpleType) type, qualifiers, index, TypeComponentPosition.INFLEXIBLE, false, isSuperTypesEnhancement);
            boolean forWarnings = enhanced.forWarnings;
            UnwrappedType enhancedType = (SimpleType) enhanced.type;
            // A for-warning result is attached to the original type rather than replacing it.
            UnwrappedType resultType = forWarnings ? TypeEnhancements.wrapEnhancement(type, enhancedType) : enhancedType;
            int subtreeSize = enhanced.subtreeSize;
            return new SizedValue(resultType, subtreeSize, (byte) 3);
        }
        Errors.noWhenBranchMatched();
        return null;
    }

    public static Protocol parseProtocol(String str) {
        if (str.equals("http/1.0")) {
            return Protocol.HTTP_1_0;
        }
        if (str.equals("http/1.1")) {
            return Protocol.HTTP_1_1;
        }
        if (str.equals("h2_prior_knowledge")) {
            return Protocol.H2_PRIOR_KNOWLEDGE;
        }
        if (str.equals("h2")) {
            return Protocol.HTTP_2;
        }
        if (str.equals("spdy/3.1")) {
            return Protocol.SPDY_3;
        }
        if (str.equals("quic")) {
            return Protocol.QUIC;
        }
        // Matching is exact except for HTTP_3, which accepts any string starting with "h3", such
        // as "h3-29". Every other string, "h2c" included, fails.
        if (StringChecks.startsWith(str, "h3", false)) {
            return Protocol.HTTP_3;
        }
        ErrorLog.fail("Unexpected protocol: ".concat(str));
        return null;
    }

// ---- EventLogTag.java, lines 427-963 ----

    /**
     * Every track is given a discarding output, so extracted samples are dropped.
     */
    @Override
    public final LegacyTrackOutput createTrackOutput(int id, int type) {
        return new LegacyDiscardingTrackOutput();
    }

    @Override
    public final void onSeekMap(LegacySeekMap seekMap) {
    }

    public final SimpleType expandArguments(SimpleType type, TypeAliasExpansion expansion, int recursionDepth) {
        TypeConstructor typeConstructor = type.getConstructor();
        Iterable arguments = type.getArguments();
        int capacity = CollectionSize.sizeOrDefault(arguments, 10);
        ArrayList list = new ArrayList<>(capacity);
        int index = 0;
        for (Object argument : arguments) {
            int nextIndex = index + 1;
            // Guards against the int position wrapping negative on more than Integer.MAX_VALUE
            // elements.
            if (index < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            TypeProjection projection = (TypeProjection) argument;
            // Each argument is expanded against the type parameter at the same position, one
            // recursion level deeper. This assumes there are at least as many parameters as
            // arguments.
            TypeProjection expanded = expandProjection(projection, expansion, (TypeParameterDescriptor) typeConstructor.getParameters().get(index), recursionDepth + 1);
            if (!expanded.isStarProjection()) {
                Variance kind = expanded.getProjectionKind();
                // A non-star result keeps the nullable mark of the argument as originally written.
                KotlinType nullableType = TypeUtils.makeNullableIfNeeded(expanded.getType(), projection.getType().isMarkedNullable());
                expanded = new TypeProjectionImpl(nullableType, kind);
            }
            list.add(expanded);
            index = nextIndex;
        }
        return TypeReplacements.replace(type, list, null, 2);
    }

    @Override
    public final void onTracksEnded() {
    }

    @Override
    public final void seekMap(SeekMap seekMap) {
    }

    @Override
    public final Object get() {
        // The byte given to the constructor selects the branch. VIDEO_PROCESSOR_FACTORY uses 25
        // and FLAG_PROVIDER uses 28, and every other byte, FLAG_PROVIDER_ALT's 29 included, takes
        // the default branch.
        switch ($r8$classId) {
            case 25:
                {
                    int version = VideoEffectsSupport.VERSION;
                    Class factoryClass;
                    try {
                        // Loaded by name, so the result is null, and the failure is reported, when
                        // that media3 class is not on the classpath.
                        factoryClass = Class.forName("androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder");
                    } catch (Exception e) {
                        Errors.report(e);
                        factoryClass = null;
                    }
                    return factoryClass;
                }
            case 28:
                {
                    FeatureFlags flags = (FeatureFlags) FlagHolder.INSTANCE.supplier.value;
                    boolean enabled = (Boolean) FeatureFlags.ENABLED.get();
                    return new Boolean(enabled);
                }
            default:
                {
                    OtherFlagHolder.INSTANCE.get();
                    boolean enabled = (Boolean) OtherFeatureFlags.factory.create(4, "45816274", false).get();
                    return new Boolean(enabled);
                }
        }
    }

    @Override
    public final Object apply(Object o) {
        Object[] values = (Object[]) o;
        if (values.length != 7) {
            throw new IllegalArgumentException("Array of size 7 expected but got " + values.length);
        }
        throw null;
    }

    @Override
    public final Object install(Pipeline pipeline, Callback1 configure) {
        CallPipeline callPipeline = (CallPipeline) pipeline;
        RoutingHandler handler = new RoutingHandler(callPipeline);
        // configure runs before the interceptor is registered, so the handler is fully set up
        // before any call reaches the CALL phase.
        configure.invoke(handler);
        InterceptorBlock block = new InterceptorBlock(handler, null, (byte) 1);
        callPipeline.intercept(PipelinePhases.CALL, block);
        return handler;
    }

    @Override
    public final TrackOutput track(int id, int type) {
        return new DiscardingTrackOutput();
    }

    @Override
    public final int map(int value) {
        return value;
    }

    public final void checkAnnotations(FilterRequest gf, FilterRequest gf2) {
        HashSet hashSet = new HashSet();
        Iterator<Annotation2> it = gf.iterator();
        while (it.hasNext()) {
            hashSet.add(it.next().getFqName());
        }
        Iterator<Annotation2> it2 = gf2.iterator();
        while (it2.hasNext()) {
            hashSet.contains(it2.next().getFqName());
        }
    }

    @Override
    public final void logFine(String reason) {
        // Prints to standard output with the level prefix, for example "[FINE] reason".
        System.out.println("[" + java.util.logging.Level.FINE + "] " + reason);
    }

    @Override
    public final AttributeKey getKey() {
        return RoutingHandler.routingLog;
    }

    @Override
    public final Iterable getNeighbors(Object node) {
        return (Iterable) NeighborIndex.NEIGHBORS.get((GraphNode) node);
    }

    @Override
    public final Defaults getDefaults() {
        return Defaults.getInstance();
    }

    @Override
    public final Worker newWorker() {
        return new DefaultWorker();
    }

    @Override
    public final VideoInfo readVideoInfo(File file) throws IOException {
        MediaExtractor extractor = null;
        VideoInfo info;
        try {
            // An unreadable file fails with FileNotFoundException before any extractor is created.
            if (!file.canRead()) {
                throw new FileNotFoundException("Unable to read " + file);
            }
            extractor = new MediaExtractor();
            extractor.setDataSource(file.toString());
            int trackIndex = findVideoTrack(extractor);
            if (trackIndex < 0) {
                throw new RuntimeException("No video track found in " + file);
            }
            extractor.selectTrack(trackIndex);
            MediaFormat trackFormat = extractor.getTrackFormat(trackIndex);
            // Duration is stored in milliseconds. For example, 2,500,000 µs becomes 2500 ms.
            info = new VideoInfo(null, 0L, trackFormat.getLong("durationUs") / 1000L, 3);
        } catch (Throwable e) {
            // The extractor is released on both the failure path and the success path below.
            if (extractor != null) {
                extractor.release();
            }
            throw e;
        }
        extractor.release();
        return info;
    }

    @Override
    public final void endTracks() {
    }

    @Override
    public final void release() {
    }

    public final SimpleType expandRecursively(TypeAliasExpansion expansion, TypeAttributes attributes, boolean isNullable, int recursionDepth, boolean withAbbreviatedType) {
        TypeAttributes mergedAttributes = attributes;
        TypeAliasDescriptor descriptor = (TypeAliasDescriptor) expansion.descriptor;
        SimpleType underlyingType = descriptor.getUnderlyingType();
        Variance invariant = Variance.INVARIANT;
        // The alias body is expanded as an invariant projection with no parameter. An error result
        // is returned as is, with no attributes, nullability or abbreviation applied.
        TypeProjection expandedProjection = expandProjection(new TypeProjectionImpl(underlyingType, invariant), expansion, null, recursionDepth);
        KotlinType expandedType = expandedProjection.getType();
        SimpleType expanded = TypeReplacements.asSimpleType(expandedType);
        if (TypeChecks.isError(expanded)) {
            return expanded;
        }
        expandedProjection.getProjectionKind();
        checkAnnotations(expanded.getAnnotations(), TypeAttributeAnnotations.annotationsOf(attributes));
        if (!TypeChecks.isError(expanded)) {
            if (TypeChecks.isError(expanded)) {
                mergedAttributes = expanded.getAttributes();
            } else {
                TypeAttributes expandedAttributes = expanded.getAttributes();
                AttributeRegistry registry = TypeAttributes.REGISTRY;
                if (!attributes.isEmpty() || !expandedAttributes.isEmpty()) {
                    ArrayList list = new ArrayList<>();
                    Collection ids = ((ConcurrentHashMap) registry.ids).values();
                    // For each registered attribute id, whichever side holds the attribute is
                    // kept. When both sides hold it, their annotations are combined, and an empty
                    // annotation set gives way to the other side.
                    for (Number number : (Collection<Number>) ids) {
                        int id = number.intValue();
                        AnnotationsAttribute attribute = (AnnotationsAttribute) attributes.values.get(id);
                        AnnotationsAttribute otherAttribute = (AnnotationsAttribute) expandedAttributes.values.get(id);
                        if (attribute == null) {
                            if (otherAttribute != null) {
                                if (attribute != null) {
                                    FilterRequest annotations = otherAttribute.annotations;
                                    FilterRequest otherAnnotations = attribute.annotations;
                                    if (annotations.isEmpty()) {
                                        annotations = otherAnnotations;
                                    } else if (!otherAnnotations.isEmpty()) {
                                        FilterRequest[] parts = {annotations, otherAnnotations};
                                        annotations = new CompositeAnnotations(parts);
                                    }
                                    otherAttribute = new AnnotationsAttribute(annotations);
                                }
                            } else {
                                otherAttribute = null;
                            }
                        } else {
                            if (otherAttribute != null) {
                                FilterRequest annotations = attribute.annotations;
                                FilterRequest otherAnnotations = otherAttribute.annotations;
                                if (annotations.isEmpty()) {
                                    annotations = otherAnnotations;
                                } else if (!otherAnnotations.isEmpty()) {
                                    FilterRequest[] parts = {annotations, otherAnnotations};
                                    annotations = new CompositeAnnotations(parts);
                                }
                                attribute = new AnnotationsAttribute(annotations);
                            }
                            otherAttribute = attribute;
                        }
                        if (otherAttribute != null) {
                            list.add(otherAttribute);
                        }
                    }
                    mergedAttributes = AttributeRegistry.create(list);
                }
            }
            expanded = TypeReplacements.replace(expanded, null, mergedAttributes, 1);
        }
        SimpleType result = TypeUtils.makeNullableAsSpecified(expanded, isNullable);
        // The abbreviation records the alias as written at the use site: the alias constructor
        // with the unexpanded arguments and the requested nullability.
        if (withAbbreviatedType) {
            AliasTypeConstructor typeConstructor = descriptor.typeConstructor;
            List arguments = (List) expansion.arguments;
            result = SpecialTypes.withAbbreviation(result, TypeFactory.simpleTypeWithScope(EmptyScope.INSTANCE, attributes, typeConstructor, arguments, isNullable));
        }
        return result;
    }

    public final TypeProjection expandProjection(TypeProjection projection, TypeAliasExpansion expansion, TypeParameterDescriptor parameter, int recursionDepth) {
        DeclarationDescriptor descriptor = (TypeAliasDescriptor) expansion.descriptor;
        // Expansion deeper than 100 levels is treated as an internal error rather than risking a
        // stack overflow.
        if (recursionDepth > 100) {
            String message = "Too deep recursion while expanding type alias " + descriptor.getName();
            throw new AssertionError(message);
        }
        if (projection.isStarProjection()) {
            return TypeUtils.makeStarProjection(parameter);
        }
        KotlinType type = projection.getType();
        TypeConstructor constructor = type.getConstructor();
        ClassifierDescriptor classifier = constructor.getDeclarationDescriptor();
        TypeProjection argument;
        // Only a type parameter of the alias being expanded has a mapped argument. Any other
        // classifier is either expanded structurally or returned unchanged.
        if (classifier instanceof TypeParameterDescriptor) {
            argument = (TypeProjection) ((Map) expansion.mapping).get(classifier);
        } else {
            argument = null;
        }
        int index = 0;
        Variance variance = Variance.INVARIANT;
        if (argument == null) {
            SimpleType simpleType = TypeReplacements.asSimpleType(projection.getType().unwrap());
            if (!TypeChecks.isError(simpleType) && TypeUtils.contains(simpleType, TypeConstants.EXPANDABLE_TYPE, null)) {
                TypeConstructor typeConstructor = simpleType.getConstructor();
                ClassifierDescriptor declaration = typeConstructor.getDeclarationDescriptor();
                typeConstructor.getParameters().size();
                simpleType.getArguments().size();
                if (!(declaration instanceof TypeParameterDescriptor)) {
                    if (declaration instanceof TypeAliasDescriptor) {
                        TypeAliasDescriptor alias = (TypeAliasDescriptor) declaration;
                        // A nested alias that is already being expanded becomes a
                        // RECURSIVE_TYPE_ALIAS error type instead of recursing forever.
                        if (expansion.isRecursion(alias)) {
                            String[] formatParams = new String[1];
                            formatParams[0] = alias.getName().identifier;
                            ErrorType errorType = ErrorUtils.createErrorType(ErrorTypeKind.RECURSIVE_TYPE_ALIAS, formatParams);
                            return new TypeProjectionImpl(errorType, variance);
                        }
                        Iterable arguments = simpleType.getArguments();
                        int capacity = CollectionSize.sizeOrDefault(arguments, 10);
                        ArrayList expandedArguments = new ArrayList<>(capacity);
                        for (Object nested : arguments) {
                            int nextIndex = index + 1;
                            if (index < 0) {
                                ListUtils.throwIndexOverflow();
                                throw null;
                            }
                            expandedArguments.add(expandProjection((TypeProjection) nested, expansion, (TypeParameterDescriptor) typeConstructor.getParameters().get(index), recursionDepth + 1));
                            index = nextIndex;
                        }
                        Iterable aliasParameters = alias.typeConstructor.getParameters();
                        int parameterCapacity = CollectionSize.sizeOrDefault(aliasParameters, 10);
                        ArrayList originals = new ArrayList<>(parameterCapacity);
                        for (TypeParameterDescriptor typeParameter : (Iterable<TypeParameterDescriptor>) aliasParameters) {
                            originals.add(typeParameter.getOriginal());
                        }
                        // Each alias parameter (its original) is mapped to the expanded argument
                        // at the same position. The zip stops at the shorter list.
                        Map mapping = MapUtils.toMap(CollectionUtils.zip(originals, expandedArguments));
                        // The nested alias is expanded one level deeper. The resulting type
                        // carries the alias use site, with its own arguments expanded, as its
                        // abbreviation.
                        SimpleType nestedType = SpecialTypes.withAbbreviation(expandRecursively(new TypeAliasExpansion(expansion, alias, expandedArguments, mapping), simpleType.getAttributes(), simpleType.isMarkedNullable(), recursionDepth + 1, false), expandArguments(simpleType, expansion, recursionDepth));
                        Variance kind = projection.getProjectionKind();
                        return new TypeProjectionImpl(nestedType, kind);
                    }
                    KotlinType substitutedType = expandArguments(simpleType, expansion, recursionDepth);
                    TypeSubstitutor.create(substitutedType);
                    for (Object substituted : substitutedType.getArguments()) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            ListUtils.throwIndexOverflow();
                            throw null;
                        }
                        TypeProjection substitutedArgument = (TypeProjection) substituted;
                        if (!substitutedArgument.isStarProjection()) {
                            KotlinType argumentType = substitutedArgument.getType();
                            if (!TypeUtils.contains(argumentType, TypeConstants.ALIAS_PARAMETER, null)) {
                                TypeProjection unsubstitutedArgument = (TypeProjection) simpleType.getArguments().get(index);
                                TypeParameterDescriptor typeParameter = (TypeParameterDescriptor) simpleType.getConstructor().getParameters().get(index);
                            }
                        }
                        index = nextIndex;
                    }
                    Variance kind = projection.getProjectionKind();
                    return new TypeProjectionImpl(substitutedType, kind);
                }
            }
            return projection;
        }
        if (argument.isStarProjection()) {
            return TypeUtils.makeStarProjection(parameter);
        }
        UnwrappedType argumentType = argument.getType().unwrap();
        Variance argumentVariance = argument.getProjectionKind();
        Variance underlyingVariance = projection.getProjectionKind();
        // An invariant argument takes the underlying projection's variance. For example, a body
        // written `out T` with T bound to an invariant argument yields `out`. The check on line
        // 712 then leaves variance equal to argumentVariance.
        if (underlyingVariance != argumentVariance && underlyingVariance != variance && argumentVariance == variance) {
            argumentVariance = underlyingVariance;
        }
        Variance parameterVariance;
        if (parameter == null || (parameterVariance = parameter.getVariance()) == null) {
            parameterVariance = variance;
        }
        if (parameterVariance == argumentVariance || parameterVariance == variance || argumentVariance != variance) {
            variance = argumentVariance;
        }
        checkAnnotations(type.getAnnotations(), argumentType.getAnnotations());
        // The substituted type is marked nullable when either the type written in the alias body
        // or the argument is.
        SimpleType substituted = TypeUtils.makeNullableAsSpecified(TypeReplacements.asSimpleType(argumentType), type.isMarkedNullable() || argumentType.isMarkedNullable());
        TypeAttributes attributes = type.getAttributes();
        if (!TypeChecks.isError(substituted)) {
            if (TypeChecks.isError(substituted)) {
                attributes = substituted.getAttributes();
            } else {
                TypeAttributes substitutedAttributes = substituted.getAttributes();
                AttributeRegistry registry = TypeAttributes.REGISTRY;
                if (!attributes.isEmpty() || !substitutedAttributes.isEmpty()) {
                    ArrayList list = new ArrayList<>();
                    Collection ids = ((ConcurrentHashMap) registry.ids).values();
                    for (Number number : (Collection<Number>) ids) {
                        int id = number.intValue();
                        AnnotationsAttribute attribute = (AnnotationsAttribute) attributes.values.get(id);
                        AnnotationsAttribute otherAttribute = (AnnotationsAttribute) substitutedAttributes.values.get(id);
                        if (attribute == null) {
                            if (otherAttribute != null) {
                                if (attribute != null) {
                                    FilterRequest annotations = otherAttribute.annotations;
                                    FilterRequest otherAnnotations = attribute.annotations;
                                    if (annotations.isEmpty()) {
                                        annotations = otherAnnotations;
                                    } else if (!otherAnnotations.isEmpty()) {
                                        FilterRequest[] parts = {annotations, otherAnnotations};
                                        annotations = new CompositeAnnotations(parts);
                                    }
                                    otherAttribute = new AnnotationsAttribute(annotations);
                                }
                            } else {
                                otherAttribute = null;
                            }
                        } else {
                            if (otherAttribute != null) {
                                FilterRequest annotations = attribute.annotations;
                                FilterRequest otherAnnotations = otherAttribute.annotations;
                                if (annotations.isEmpty()) {
                                    annotations = otherAnnotations;
                                } else if (!otherAnnotations.isEmpty()) {
                                    FilterRequest[] parts = {annotations, otherAnnotations};
                                    annotations = new CompositeAnnotations(parts);
                                }
                                attribute = new AnnotationsAttribute(annotations);
                            }
                            otherAttribute = attribute;
                        }
                        if (otherAttribute != null) {
                            list.add(otherAttribute);
                        }
                    }
                    attributes = AttributeRegistry.create(list);
                }
            }
            substituted = TypeReplacements.replace(substituted, null, attributes, 1);
        }
        return new TypeProjectionImpl(substituted, variance);
    }

    public final VideoInfo readVideoThumbnail(File file, int thumbnailSize) throws IOException {
        try {
            VideoInfo info = null;
            MediaCodec codec = null;
            DecoderSurface surface = null;
            MediaExtractor extractor;
            Throwable failure;
            cleanup: {
                try {
                    if (!file.canRead()) {
                        throw new FileNotFoundException("Unable to read " + file);
                    }
                    extractor = new MediaExtractor();
                    surface = null;
                } catch (Throwable e) {
                    failure = e;
                    extractor = null;
                    break cleanup;
                }
                try {
                    extractor.setDataSource(file.toString());
                    int trackIndex = findVideoTrack(extractor);
                    if (trackIndex < 0) {
                        throw new RuntimeException("No video track found in " + file);
                    }
                    extractor.selectTrack(trackIndex);
                    MediaFormat trackFormat = extractor.getTrackFormat(trackIndex);
                    int width = trackFormat.getInteger("width");
                    int height = trackFormat.getInteger("height");
                    // The decoder renders into a surface sized to the track's own width and
                    // height.
                    surface = new DecoderSurface(width, height);
                    String mime = trackFormat.getString("mime");
                    codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(trackFormat, surface.surface, null, 0);
                    codec.start();
                    Bitmap bitmap = FrameGrabber.grabFrame(extractor, trackIndex, codec, surface, thumbnailSize);
                    // A null bitmap leaves info null, so the caller gets null rather than an
                    // exception.
                    if (bitmap != null) {
                        info = new VideoInfo(bitmap, 0L, trackFormat.getLong("durationUs") / 1000L, 2);
                    }
                } catch (Throwable e) {
                    failure = e;
                    break cleanup;
                }
                // stop() throws IllegalStateException if the codec is not in a started state,
                // which is ignored so that release() still runs. Release order is codec, then
                // surface, then extractor.
                try {
                    codec.stop();
                } catch (IllegalStateException e) {}
                codec.release();
                try {
                    surface.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                extractor.release();
                return info;
            }
            // On failure, only what was already created is released, and then the original failure
            // is rethrown.
            if (codec != null) {
                try {
                    codec.stop();
                } catch (IllegalStateException e) {}
                codec.release();
            }
            if (surface != null) {
                try {
                    surface.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extractor != null) {
                extractor.release();
            }
            throw failure;
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void reset() {}

// ---- EventLogTag.java, lines 1001-1008 ----

    /**
     * Erasure lets a checked throwable pass without being declared. This method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
