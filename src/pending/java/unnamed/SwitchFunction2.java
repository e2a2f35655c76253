/*
 * A single Converter class whose kind byte, fixed at construction, selects one of nine unrelated
 * conversions over the captured first and second objects. Each case casts those objects to the
 * types it expects. Cases 0 to 5 work on annotations, parameters, members and class lookups. Case
 * 6 clears a pending continuation, case 7 reports a queue transition, and the default cancels a
 * future. Because first and second are untyped, a kind that does not match them fails only when
 * convert runs, with ClassCastException.
 */
package unnamed;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SwitchFunction2 implements Converter {
    public final byte kind;
    public final Object first;
    public final Object second;

    public SwitchFunction2(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object convert(Object obj) {
        byte b = this.kind;
        // z starts true so the early exits of case 0 return true; only the final fall-through path
        // clears it.
        boolean z = true;
        Unit unit = Unit.INSTANCE;
        AbstractMemberDescriptor abstractMemberDescriptor = null;
        Object secondValue = second;
        Object firstValue = first;
        String replaceChars;
        switch (b) {
            case (byte) 0:
                // Case 0 tests an annotation against the captured config. A ConstantAnnotation
                // passes at once when it is a type parameter or when the config's target kind is
                // TYPE_PARAMETER_BOUNDS. Every other annotation goes on to the checks below.
                OpenHelperConfig openHelperConfig = (OpenHelperConfig) firstValue;
                RouteTracker routeTracker = (RouteTracker) openHelperConfig.tracker;
                ServiceBundle serviceBundle = (ServiceBundle) secondValue;
                obj.getClass();
                TypeNode typeNode = serviceBundle.serviceA;
                Annotation2 annotation2 = (Annotation2) obj;
                if (annotation2 instanceof ConstantAnnotation) {
                    Object obj3 = routeTracker.primary;
                    if (((ConstantAnnotation) annotation2).isTypeParameter || ((TargetKind) openHelperConfig.targetKind) == TargetKind.TYPE_PARAMETER_BOUNDS) {
                        return z;
                    }
                }
                // The annotation passes only when serviceA is present and its classifier has a
                // default target. The annotation must also carry a TYPE_KEY value whose string
                // list contains "TYPE". A non-empty list without "TYPE" returns false, and an
                // absent or empty value falls through to false as well.
                if (typeNode != null) {
                    SimpleType2 simpleType2 = (SimpleType2) typeNode;
                    CallExpression emptyContainer = ClassDescriptorRef.EMPTY;
                    ClassifierRef classifier = simpleType2.getBase().getClassifier();
                    if (classifier != null && ClassDescriptorRef.getDefaultTarget(classifier) != null) {
                        Object obj4 = routeTracker.primary;
                        LinkedHashMap annotationCache = AnnotationUtils.annotationCache;
                        Object findAnnotation = AnnotationUtils.findAnnotation(annotation2, AnnotationKeys.TYPE_KEY);
                        if (findAnnotation != null) {
                            ArrayList stringList = AnnotationUtils.toStringList(findAnnotation, false);
                            if (!stringList.isEmpty()) {
                                Iterator it2 = stringList.iterator();
                                while (it2.hasNext()) {
                                    if (Intrinsics.areEqual((String) it2.next(), "TYPE")) {
                                        Object obj5 = routeTracker.primary;
                                        return z;
                                    }
                                }
                                return false;
                            }
                        }
                    }
                }
                z = false;
                return z;
            case (byte) 1:
                Param param;
                Param param2;
                // Case 1 maps an integer index to a Param. A non-null map entry for the index
                // wins. Otherwise the index picks from the fallback array, and an index outside 0
                // to length-1 gives Param.DEFAULT. For example, with no map entry and a
                // two-element array, index 1 gives the second element and index 2 gives
                // Param.DEFAULT.
                AttributeMap attributeMap = (AttributeMap) firstValue;
                Param[] paramArr = (Param[]) secondValue;
                int intValue = ((Number) obj).intValue();
                if (attributeMap == null || (param2 = (Param) attributeMap.entries.get(intValue)) == null) {
                    if (intValue >= 0 && intValue < paramArr.length) {
                        param = paramArr[intValue];
                    } else {
                        param = Param.DEFAULT;
                    }
                    param2 = param;
                }
                return param2;
            case (byte) 2:
                // Case 2 looks the name up in the tracker's primary map and returns null when
                // there is no entry. Otherwise it calls createProperty with the hub host's type
                // resolver, the tracker's login data and NO_SOURCE. The value supplier passed with
                // them wraps a kind 7 ValueHolder built from the resolver context and the found
                // entry.
                RouteTracker routeTracker2 = (RouteTracker) firstValue;
                ResolverContext resolverContext = (ResolverContext) secondValue;
                ServiceHub serviceHub = resolverContext.hub;
                CallExpression name2 = (CallExpression) obj;
                name2.getClass();
                RouteEntry routeEntry = (RouteEntry) ((LinkedHashMap) routeTracker2.primary).get(name2);
                return routeEntry != null
                        ? SwitchFunction2Utils.createProperty((TypeResolver) ((HostRef) serviceHub.host).typeResolver, resolverContext, name2, (LazyProvider) routeTracker2.loginData,
                        new ValueSupplier((TypeResolver) ((HostRef) serviceHub.host).typeResolver, new ValueHolder((byte) 7, resolverContext, routeEntry, false)), SourceElement.NO_SOURCE)
                        : abstractMemberDescriptor;
            case (byte) 3:
                // Case 3 resolves a name by trying three sources in order: binary class names,
                // then source class names, then the field map. A name found in none of them gives
                // null.
                ClassLookupContext classLookupContext = (ClassLookupContext) firstValue;
                RouteTracker routeTracker3 = (RouteTracker) secondValue;
                CallExpression name3 = (CallExpression) obj;
                name3.getClass();
                LazyProvider binaryClassNames = classLookupContext.binaryClassNames;
                AbstractMemberDescriptor container = classLookupContext.container;
                if (((Set) binaryClassNames.invoke()).contains(name3)) {
                    DelegateHolder delegateHolder = (DelegateHolder) ((Operator) routeTracker3.primary).loaderHolder;
                    ClassInfo classInfo = ClassIdUtils.getClassInfo(container);
                    classInfo.getClass();
                    ClassInfo nestedClassInfo = classInfo.forClass(name3);
                    PackageOwner owner = nestedClassInfo.owner;
                    // Builds the Java binary name by turning dots in the relative name into '$'
                    // and prefixing the package unless it is the root. For example, package a.b
                    // with relative name Outer.Inner gives a.b.Outer$Inner.
                    replaceChars = StringUtils2.replaceChars(nestedClassInfo.relativeName.name.name, '.', '$');
                    if (!owner.name.isRoot()) {
                        replaceChars = owner.name.name + "." + replaceChars;
                    }
                    ClassLoader classLoader = (ClassLoader) delegateHolder.delegate;
                    Class cls = null;
                    try {
                        // Passing false loads the class without running its static initializers. A
                        // ClassNotFoundException only leaves cls null, and then no descriptor is
                        // created.
                        cls = Class.forName(replaceChars, false, classLoader);
                    } catch (ClassNotFoundException unused) {
                    }
                    Scheduler scheduler;
                    if (cls != null) {
                        scheduler = new Scheduler(cls);
                    } else {
                        scheduler = null;
                    }
                    if (scheduler != null) {
                        abstractMemberDescriptor = new LoadedClassDescriptor(routeTracker3, container, scheduler, null);
                    }
                } else if (((Set) classLookupContext.sourceClassNames.invoke()).contains(name3)) {
                    ListBuilder newBuilder = ProtocolHelpers.newBuilder();
                    Holder holder = (Holder) ((Operator) routeTracker3.primary).holder;
                    container.getClass();
                    routeTracker3.getClass();
                    // Exactly one finalized element becomes the result. Several elements are
                    // handed to nameForLog with a duplicate-name message and leave the result
                    // null. Zero elements also leave it null.
                    IndexedList2 finalizeOrEmpty = ProtocolHelpers.finalizeOrEmpty(newBuilder);
                    int elementCount = finalizeOrEmpty.elementCount();
                    if (elementCount != 0) {
                        if (elementCount == 1) {
                            abstractMemberDescriptor = (AbstractMemberDescriptor) CollectionUtils.firstElement(finalizeOrEmpty);
                        } else {
                            TalkNotifier.nameForLog(finalizeOrEmpty, "Multiple classes with same name are generated: ");
                        }
                    }
                } else {
                    // Field fallback: a found field becomes a member built by createProperty. Its
                    // type comes from a LazyProvider around ClassLookupFunction kind 2, and its
                    // annotations are taken from the field; a missing field gives null.
                    FieldMember fieldMember = (FieldMember) ((Map) classLookupContext.fieldMap.invoke()).get(name3);
                    if (fieldMember != null) {
                        TypeResolver typeResolver = (TypeResolver) ((Operator) routeTracker3.primary).typeResolver;
                        ClassLookupFunction classLookupFunction = new ClassLookupFunction(classLookupContext, (byte) 2);
                        LazyProvider lazyProvider = new LazyProvider(typeResolver, classLookupFunction);
                        abstractMemberDescriptor = SwitchFunction2Utils.createProperty(typeResolver, classLookupContext.container, name3, lazyProvider, CoroutineUtilsKt.annotationsOf(routeTracker3, fieldMember), new FieldValueHolder(fieldMember));
                    }
                }
                return abstractMemberDescriptor;
            case (byte) 4:
                // Case 4 returns a one-element list of the captured member when its name equals
                // the requested one. Otherwise it concatenates the context's getFirst and
                // getSecond lists for that name.
                DescriptorBase descriptorBase = (NamedMember) firstValue;
                ClassLookupContext classLookupContext2 = (ClassLookupContext) secondValue;
                CallExpression name4 = (CallExpression) obj;
                name4.getClass();
                return Intrinsics.areEqual(descriptorBase.getName(), name4)
                        ? ProtocolHelpers.singletonListOf(descriptorBase)
                        : CollectionUtils.concatLists(classLookupContext2.getFirst(name4), classLookupContext2.getSecond(name4));
            case (byte) 5:
                // Case 5 resolves a class request against the module's containing package. It
                // first obtains a lookup result from the finder. With a class reference, it looks
                // up the name of that reference's class id. Without one, it builds a binary name
                // from the package plus the request's class-id name, with dots turned into '$'.
                ModuleContext moduleContext = (ModuleContext) firstValue;
                RouteTracker routeTracker4 = moduleContext.tracker;
                RouteTracker routeTracker5 = (RouteTracker) secondValue;
                ClassRequest classRequest = (ClassRequest) obj;
                classRequest.getClass();
                PackageDescriptorImpl packageDescriptorImpl = moduleContext.descriptor;
                PackageOwner packageOwner = packageDescriptorImpl.containingPackage;
                CallExpression callExpression = classRequest.expression;
                packageOwner.getClass();
                FqName fqName2 = packageOwner.name;
                callExpression.getClass();
                PackageOwner packageOwner2 = PackageOwner.ROOT;
                FqName fqName3 = ChannelBuffer.getClassId(callExpression).name;
                fqName3.isRoot();
                String str2 = fqName3.name;
                Scheduler scheduler2 = classRequest.classRef;
                Operator operator = (Operator) routeTracker5.primary;
                ClassLookupResult lookupResult;
                if (scheduler2 != null) {
                    OnEditResultListener onEditResultListener = (OnEditResultListener) operator.finder;
                    ((DeserializationConfig) ((Provider) ((Operator) routeTracker4.primary).componentsProvider).getComponents().config).getClass();
                    Registry.current.getClass();
                    PackageOwner classId2 = scheduler2.getClassId();
                    if (classId2 != null) {
                        String str3 = classId2.name.name;
                        lookupResult = str3 != null ? onEditResultListener.findAdapter(str3) : null;
                    } else {
                        lookupResult = null;
                    }
                } else {
                    OnEditResultListener onEditResultListener2 = (OnEditResultListener) operator.finder;
                    ((DeserializationConfig) ((Provider) ((Operator) routeTracker4.primary).componentsProvider).getComponents().config).getClass();
                    Registry.current.getClass();
                    replaceChars = StringUtils2.replaceChars(str2, '.', '$');
                    if (!fqName2.isRoot()) {
                        replaceChars = fqName2.name + "." + replaceChars;
                    }
                    lookupResult = onEditResultListener2.findAdapter(replaceChars);
                }
                ClassResource classResource;
                if (lookupResult != null) {
                    classResource = (ClassResource) lookupResult.resource;
                } else {
                    classResource = null;
                }
                ClassInfo map = classResource != null ? ClassIdMapper.map(classResource.type) : null;
                // A resource whose mapped ClassInfo is local, by isLocal or localFlag, skips every
                // step below and leaves the result null.
                if (map == null || !map.isLocal() && !map.localFlag) {
                    // The outcome starts as NOT_FOUND. A CLASS-kind resource whose data resolves
                    // becomes ResolvedFound, and one whose data is missing or does not resolve
                    // stays NOT_FOUND. A resource of any other kind becomes Unknown.
                    Base64Helper base64Helper = Absent.NOT_FOUND;
                    if (classResource != null) {
                        if (((ClassKind) classResource.loader.kind) == ClassKind.CLASS) {
                            Provider provider = (Provider) ((Operator) routeTracker4.primary).componentsProvider;
                            ClassData data = provider.getData(classResource);
                            AbstractMemberDescriptor resolved;
                            if (data == null) {
                                resolved = null;
                            } else {
                                resolved = ((NameResolverHolder) provider.getComponents().nameResolverHolder).resolve(ClassIdMapper.map(classResource.type), data);
                            }
                            if (resolved != null) {
                                base64Helper = new ResolvedFound(resolved);
                            }
                        } else {
                            base64Helper = Unknown.INSTANCE;
                        }
                    }
                    // ResolvedFound yields its descriptor and Unknown yields null. Absent falls
                    // back to reflection, and any other outcome type calls ErrorReporter.report
                    // and yields null.
                    if (base64Helper instanceof ResolvedFound) {
                        abstractMemberDescriptor = ((ResolvedFound) base64Helper).descriptor;
                    } else if (!(base64Helper instanceof Unknown)) {
                        if (base64Helper instanceof Absent) {
                            // Reflection is tried only when the request carried no class
                            // reference; if the request had one, that reference is reused as it
                            // is.
                            if (scheduler2 == null) {
                                DelegateHolder delegateHolder2 = (DelegateHolder) operator.loaderHolder;
                                replaceChars = StringUtils2.replaceChars(str2, '.', '$');
                                if (!fqName2.isRoot()) {
                                    replaceChars = fqName2.name + "." + replaceChars;
                                }
                                ClassLoader classLoader2 = (ClassLoader) delegateHolder2.delegate;
                                Class cls3 = null;
                                try {
                                    cls3 = Class.forName(replaceChars, false, classLoader2);
                                } catch (ClassNotFoundException unused2) {
                                }
                                if (cls3 != null) {
                                    scheduler2 = new Scheduler(cls3);
                                } else {
                                    scheduler2 = null;
                                }
                            }
                            PackageOwner classId3;
                            if (scheduler2 != null) {
                                classId3 = scheduler2.getClassId();
                            } else {
                                classId3 = null;
                            }
                            // A loaded class is accepted only when its class id is not root and
                            // its relative part equals this package descriptor's containing
                            // package; anything else leaves null.
                            if (classId3 != null && !classId3.name.isRoot() && classId3.getRelative().equals(packageDescriptorImpl.containingPackage)) {
                                abstractMemberDescriptor = new LoadedClassDescriptor(routeTracker5, packageDescriptorImpl, scheduler2, null);
                            }
                        } else {
                            ErrorReporter.report();
                        }
                    }
                }
                return abstractMemberDescriptor;
            case (byte) 6:
                // Case 6 ignores the throwable. It clears the holder's pending continuation only
                // if that continuation is still the captured one, by identity, so a newer
                // continuation stored since then is left in place.
                Throwable th = (Throwable) obj;
                CancellableContinuationImpl cancellableContinuationImpl = (CancellableContinuationImpl) firstValue;
                CoroutineHolder coroutineHolder = (CoroutineHolder) secondValue;
                if (cancellableContinuationImpl == coroutineHolder.pending) {
                    coroutineHolder.pending = null;
                }
                return unit;
            case (byte) 7:
                // Case 7 null-checks the incoming queue, then passes the captured queue followed
                // by the incoming one to onTransition.
                EventQueue eventQueue = (EventQueue) obj;
                ApiUtils apiUtils = (ApiUtils) firstValue;
                EventQueue eventQueue2 = (EventQueue) secondValue;
                eventQueue.getClass();
                apiUtils.onTransition(eventQueue2, eventQueue);
                return unit;
            default:
                // Default kind: a ProcessStopException first stops the captured Stopper with the
                // exception's reason. The captured future is then cancelled without interrupting,
                // whatever the throwable is, including null.
                Throwable th2 = (Throwable) obj;
                if (th2 instanceof ProcessStopException) {
                    ((Stopper) firstValue).stop(((ProcessStopException) th2).reason);
                }
                ((ListenableFuture) secondValue).cancel(false);
                return unit;
        }
    }
}
