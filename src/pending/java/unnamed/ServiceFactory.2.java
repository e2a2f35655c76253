// The rest of ServiceFactory: library internals merged into it (CameraX surface combinations and quirks, kotlinx-serialization
// serializer holders, SQLite transaction reflection, Room/DataStore stores, the ad SDK loader of kind 1 that nothing creates,
// media codec handler thread, OkHttp client holder, coroutine Main dispatcher ...); not built.

package unnamed;

import android.database.sqlite.SQLiteDatabase;
import kotlinx.coroutines.Dispatchers;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.nio.file.FileSystems;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ServiceFactory implements Supplier2 {
    public final byte kind;

    public ServiceFactory(final Object o, final byte b) {
        this.kind = b;
    }

    public ServiceFactory(final byte b) {
        this.kind = b;
    }

    @Override
    public final Object invoke() {
        final byte kind = this.kind;
        final SurfaceType priv = SurfaceType.PRIV;
        final kotlin.Unit a = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 28: {
                return a;
            }
            case 27: {
                return a;
            }
            case 26: {
                return DebuggerDetector.hasJdwpArgument();
            }
            case 25: {
                return (NetworkClient) ClientHolder.httpClient.getValue();
            }
            case 24: {
                final DefaultValue defaultValueA = Defaults2.defaultValueA;
                return Dispatchers.getMain();
            }
            case 23: {
                return new ArrayList();
            }
            case 22: {
                return new ArrayList();
            }
            case 21: {
                final ArrayList<PermutationMatcher> list = new ArrayList<PermutationMatcher>();
                final StreamSpec spec = StreamSpecs.DEFAULT;
                final SurfaceSize size1080p = SurfaceSize.S1080P_16_9;
                final PermutationMatcher first = new PermutationMatcher();
                first.addEntry(CameraNetworkUtils.create(priv, size1080p, spec));
                first.addEntry(CameraNetworkUtils.create(priv, size1080p, spec));
                final PermutationMatcher second = Util.addAndCreate(list, first);
                second.addEntry(CameraNetworkUtils.create(priv, size1080p, spec));
                second.addEntry(CameraNetworkUtils.create(priv, SurfaceSize.S1440P_16_9, spec));
                list.add(second);
                final PermutationMatcher third = new PermutationMatcher();
                third.addEntry(CameraNetworkUtils.create(priv, size1080p, spec));
                third.addEntry(CameraNetworkUtils.create(priv, SurfaceSize.UHD, spec));
                list.add(third);
                final PermutationMatcher fourth = new PermutationMatcher();
                fourth.addEntry(CameraNetworkUtils.create(priv, size1080p, spec));
                fourth.addEntry(CameraNetworkUtils.create(SurfaceType.YUV, size1080p, spec));
                fourth.addEntry(CameraNetworkUtils.create(priv, size1080p, spec));
                list.add(fourth);
                return list;
            }
            case 20: {
                final LazyValue lazyValue = createBoundedCombinations.lazyValue;
                final ArrayList<PermutationMatcher> list2 = new ArrayList<PermutationMatcher>();
                final PermutationMatcher first = new PermutationMatcher();
                first.addEntry(CameraNetworkUtils.create(priv, SurfaceSize.S1080P_16_9, StreamSpecs.DEFAULT));
                list2.add(first);
                final PermutationMatcher second = new PermutationMatcher();
                second.addEntry(CameraNetworkUtils.create(priv, SurfaceSize.S720P_16_9, StreamSpecs.DEFAULT));
                list2.add(second);
                list2.addAll(createBoundedCombinations.combinations(SurfaceSize.S1080P_16_9, SurfaceSize.MAXIMUM_16_9));
                list2.addAll(createBoundedCombinations.combinations(SurfaceSize.S1080P_16_9, SurfaceSize.UHD));
                list2.addAll(createBoundedCombinations.combinations(SurfaceSize.S1080P_16_9, SurfaceSize.S1440P_16_9));
                list2.addAll(createBoundedCombinations.combinations(SurfaceSize.S1080P_16_9, SurfaceSize.S1080P_16_9));
                list2.addAll(createBoundedCombinations.combinations(SurfaceSize.S720P_16_9, SurfaceSize.MAXIMUM_16_9));
                list2.addAll(createBoundedCombinations.combinations(SurfaceSize.S720P_16_9, SurfaceSize.UHD));
                list2.addAll(createBoundedCombinations.combinations(SurfaceSize.S720P_16_9, SurfaceSize.S1080P_16_9));
                list2.addAll(createBoundedCombinations.combinations(SurfaceSize.X_VGA, SurfaceSize.MAXIMUM_4_3));
                list2.addAll(createBoundedCombinations.combinations(SurfaceSize.S1080P_4_3, SurfaceSize.MAXIMUM_4_3));
                return list2;
            }
            case 19: {
                final BleMsgListener bleMsgListener = new BleMsgListener();
                bleMsgListener.currentDeviceId = "";
                return bleMsgListener;
            }
            case 18: {
                Object beginTransaction = null;
                try {
                    final Method method = (Method) SqliteReflection.threadSessionMethod.getValue();
                    if (method != null) {
                        final Class<?> returnType = method.getReturnType();
                        if (returnType != null) {
                            beginTransaction = returnType.getDeclaredMethod("beginTransaction", Integer.TYPE,
                                    SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                        }
                    }
                } catch (Throwable ignored) {
                    // hidden API not reachable on this platform
                }
                return beginTransaction;
            }
            case 17: {
                Object threadSession = null;
                try {
                    final AccessibleObject declaredMethod = SQLiteDatabase.class
                            .getDeclaredMethod("getThreadSession", (Class<?>[]) null);
                    declaredMethod.setAccessible(true);
                    threadSession = declaredMethod;
                } catch (Throwable ignored) {
                    // hidden API not reachable on this platform
                }
                return threadSession;
            }
            case 16: {
                Object property;
                try {
                    Class.forName("java.nio.file.Files");
                    property = new TapoStreamUtils((byte) 9);
                } catch (ClassNotFoundException ex) {
                    property = new VideoFrameHelper((byte) 1);
                }
                return property;
            }
            case 15: {
                return new SerializerHolder(CheckUtils.nullable(RecordSerializer.INSTANCE));
            }
            case 13: {
                final PolicyBuilder policyBuilder = new PolicyBuilder();
                policyBuilder.policies.add(DefaultPolicy.DEFAULT);
                final TimeUnit seconds = TimeUnit.SECONDS;
                policyBuilder.connectTimeout(15L, seconds);
                policyBuilder.readTimeout(15L, seconds);
                return new HttpClient2(policyBuilder);
            }
            case 12: {
                return new SerializerHolder(CheckUtils.nullable(MapValueSerializer.INSTANCE));
            }
            case 11: {
                return new SerializerHolder(BuiltinSerializers.STRING_AS_STRING);
            }
            case 10: {
                return new SerializerHolder(CheckUtils.nullable(EntrySerializer.INSTANCE));
            }
            case 9: {
                Object service;
                try {
                    service = FileSystems.getDefault().newWatchService();
                } catch (NoClassDefFoundError noClassDefFoundError) {
                    service = null;
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                return service;
            }
            case 8: {
                Iterator iterator;
                try {
                    iterator = Arrays.asList(new Injector[0]).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                final List list = Sequences.toList(Sequences.asSequence(iterator));
                final int size = list.size();
                Injector injector;
                if (size != 0) {
                    if (size != 1) {
                        final String message = "Multiple injectors found: "
                                .concat(CollectionsUtil.joinToString(list, null, null, null, new Lambdas((byte) 12), 31))
                                .toString();
                        throw new IllegalStateException(message);
                    }
                    injector = (Injector) CollectionsUtil.single(list);
                } else {
                    injector = DefaultInjector.INSTANCE;
                }
                return injector;
            }
            case 7: {
                final HandlerThread handlerThread = new HandlerThread("CodecOutputSurface");
                handlerThread.start();
                return new Handler(handlerThread.getLooper());
            }
            case 5: {
                return new EventStore();
            }
            case 4: {
                return new StateStore();
            }
            case 3: {
                final LazyValue a3 = BackportedFixQuirk.a;
                return new ConfigHolder6();
            }
            case 2: {
                return new AttributeSet2((byte) 0);
            }
            case 1: {
                Object property;
                if (AdSupport.available) {
                    property = new AdLoader();
                } else {
                    property = new FallbackAdLoader();
                }
                return property;
            }
        }
        throw new IllegalStateException("Unexpected kind: " + kind);
    }
}
