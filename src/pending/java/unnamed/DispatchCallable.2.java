// The rest of DispatchCallable: library internals merged into it (coroutine resume, Ktor request-cookie parsing (BackgroundRegistry, itself unreached), channel state, kotlin-metadata
// type-parameter owner, serialization property kinds, disposables, state holders, WorkManager input merger, DataStore
// preferences file check, UUID supplier, player-control listener reset, task execution, WebSocket close, okio classpath
// file system roots, accelerometer feature check); none has an app caller; not built.
package unnamed;

final class DispatchCallable {
    Object invoke(byte type, Object payload) throws Throwable {
        return switch (type) {
                case 0 -> {
                    Continuation cont = (ResumableTask) this.payload;
                    Unit unit = Unit.INSTANCE;
                    cont.resume(unit);
                    yield unit;
                }
                case 1 -> {
                    ChannelOwner columnInfo = (ChannelOwner) this.payload;
                    Channel2 chan = columnInfo.channel;
                    // True when the channel is closed or already done; false only while it is open
                    // and not done.
                    yield (chan.isOpen() && !chan.isDone()) ? false : true;
                }
                case 2 -> {
                    ClassNode clazz;
                    TypeParameterType type = (TypeParameterType) this.payload;
                    DeclarationNode declaration = type.owner;
                    if (declaration instanceof ClassNode) {
                        clazz = (ClassNode) declaration;
                    } else {
                        clazz = null;
                    }
                    // Only an owner that is a ClassNode is resolved; any other owner gives null.
                    yield clazz == null ? null : clazz.resolve();
                }
                case 3 -> {
                    MultiHolder holder = (MultiHolder) this.payload;
                    LinkedHashMap<String, Object> flatMap = (LinkedHashMap) holder.first;
                    String key = (String) holder.second;
                    // Checks run in order: an exact key wins over a size child, which wins over
                    // nested keys; a key matching none gives NULL.
                    yield flatMap.containsKey(key) ? ValueKind.SINGLE : flatMap.containsKey(DataUtils.childKey(key, "size")) ? ValueKind.LIST : CameraUtils.hasNestedKey(flatMap, key) ? ValueKind.OBJECT : ValueKind.NULL;
                }
                case 4 -> {
                    ((DisposableResource) this.payload).dispose();
                    yield Unit.INSTANCE;
                }
                // The state is read through the host's lazy holder, so the first call may compute
                // it.
                case 5 -> (StateValue) ((LazyStateHolder) this.payload).host.stateLazy.getValue();
                case 6 -> ((StateOwner) this.payload).host.currentState;
                case 7 -> {
                    InputMergerFactory workInputMerger = (InputMergerFactory) this.payload;
                    MergerSettings settings = workInputMerger.settings;
                    // A new merger on every call; nothing is cached between calls.
                    DefaultMerger merger = new DefaultMerger();
                    String className = settings.descriptor.className;
                    yield merger;
                }
                case 8 -> {
                    File file = (File) ((CaptureTask) this.payload).invoke();
                    String string = file.getName();
                    string.getClass();
                    // Only a name whose text after the last dot is exactly preferences_pb passes;
                    // case matters, and any other name reaches fail.
                    if (StringsKt.substringAfterLast(string, '.', "").equals("preferences_pb")) {
                        yield file.getAbsoluteFile();
                    }
                    ErrorUtils.fail("File extension for file: ", file,
                            " does not match required extension for Preferences file: preferences_pb");
                    yield null;
                }
                case 9 -> {
                    ((SingletonHolder) this.payload).getClass();
                    // A new random UUID on every call, so two calls never return the same string.
                    UUID rndUuid = UUID.randomUUID();
                    rndUuid.getClass();
                    yield rndUuid.toString();
                }
                case 13 -> {
                    ((PlayerController) this.payload).listenerHolder.listener = null;
                    yield Unit.INSTANCE;
                }
                case 25 -> {
                    TaskUtils.execute((PendingTask) this.payload);
                    yield Unit.INSTANCE;
                }
                case 26 -> {
                    ((WebSocket) this.payload).close();
                    yield Unit.INSTANCE;
                }
                case 27 -> {
                    Object cookies;
                    List list = ((BackgroundRegistry) this.payload).dispatcher.getHeaders().getAll("Cookie");
                    // With no Cookie header the result is EmptyState, not an empty HashMap.
                    if (list == null) {
                        cookies = EmptyState.INSTANCE;
                    } else {
                        // Capacity is the number of headers; one header can hold several cookies,
                        // so the map may grow.
                        HashMap map2 = new HashMap(list.size());
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            String item = (String) it.next();
                            Pattern2 pattern2 = CookieParser.COOKIE_PATTERN;
                            item.getClass();
                            Sequence2 allMatchesIterable = Pattern2.findAll(CookieParser.COOKIE_PATTERN, item);
                            ByteKeyCodec payloadGet = new ByteKeyCodec((byte) 6);
                            MappedSequence mappedKeys = new MappedSequence(allMatchesIterable, payloadGet);
                            ByteKeyCodec payloadGet2 = new ByteKeyCodec((byte) 7);
                            FilteredIterable filteredValues = new FilteredIterable(mappedKeys, true, payloadGet2);
                            ByteKeyCodec payloadGet3 = new ByteKeyCodec((byte) 8);
                            // putAll means a cookie name repeated in a later header replaces the
                            // earlier value.
                            map2.putAll(CollectionUtilsKt.toMap(new MappedSequence(filteredValues, payloadGet3)));
                        }
                        cookies = map2;
                    }
                    yield cookies;
                }
                case 28 -> {
                    ClasspathFileSystem context = (ClasspathFileSystem) this.payload;
                    ClassLoader classLoader = context.classLoader;
                    BaseFileSystem fileSystem = context.systemFileSystem;
                    // Resources for the empty name are the classpath roots; only file: URLs are
                    // kept as paths on the system file system.
                    Enumeration<URL> enumeration = classLoader.getResources("");
                    enumeration.getClass();
                    Iterable urls = Collections.list(enumeration);
                    urls.getClass();
                    List selfManagedPaths = new ArrayList();
                    Iterator it2 = urls.iterator();
                    while (it2.hasNext()) {
                        URL url = (URL) it2.next();
                        url.getClass();
                        ObjectPair pair = null;
                        if (Checks.areEqual(url.getProtocol(), "file")) {
                            String str = FsPath.SEPARATOR;
                            FsPath path = CameraNetworkUtils.fromFile(new File(url.toURI()));
                            pair = new ObjectPair(fileSystem, path);
                        }
                        if (pair != null) {
                            selfManagedPaths.add(pair);
                        }
                    }
                    Enumeration<URL> enumeration2 = classLoader.getResources("META-INF/MANIFEST.MF");
                    enumeration2.getClass();
                    Iterable urls2 = Collections.list(enumeration2);
                    urls2.getClass();
                    List packagedPaths = new ArrayList();
                    Iterator it3 = urls2.iterator();
                    while (it3.hasNext()) {
                        URL url2 = (URL) it3.next();
                        url2.getClass();
                        String urlString = url2.toString();
                        urlString.getClass();
                        ObjectPair pair2 = null;
                        int bangIndex;
                        // For "jar:file:/a/app.jar!/META-INF/MANIFEST.MF", substring(4, bangIndex)
                        // drops "jar:" and gives "file:/a/app.jar"; a URL with no "!" is skipped.
                        if (StringsKt.startsWith(urlString, "jar:file:", false) && (bangIndex = StringsKt.indexOf(urlString, "!", 0, false)) != -1) {
                            String str2 = FsPath.SEPARATOR;
                            FsPath fileRoot = CameraNetworkUtils.fromFile(new File(URI.create(urlString.substring(4, bangIndex))));
                            // Each archive is opened as a zip on top of the system file system and
                            // mounted at ROOT.
                            ArchiveFileSystem delegatingFs = ArchiveUtils.openZip(fileRoot, fileSystem, new ResultMapper2((byte) 6));
                            FsPath path2 = ClasspathFileSystem.ROOT;
                            pair2 = new ObjectPair(delegatingFs, path2);
                        }
                        if (pair2 != null) {
                            packagedPaths.add(pair2);
                        }
                    }
                    // Directory roots come before archive roots in the result.
                    yield CollectionUtils.plus(selfManagedPaths, packagedPaths);
                }
                default -> {
                    // Every type above 28 lands here, so the payload must then be DeviceFeatures.
                    DeviceFeatures context2 = (DeviceFeatures) this.payload;
                    yield Boolean.valueOf(context2.context.getPackageManager().hasSystemFeature("android.hardware.sensor.accelerometer"));
                }
        };
    }
}
