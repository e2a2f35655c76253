package unnamed;

import android.database.sqlite.SQLiteDatabase;
import kotlinx.coroutines.Dispatchers;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;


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
        final kotlin.Unit a = kotlin.Unit.INSTANCE;
        switch (kind) {
            default: {
                return new IoTAccessManager();
            }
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
                final Object lazyValue = createBoundedCombinations.lazyValue;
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
                    property = new CryptoUtils2((byte) 9);
                } catch (ClassNotFoundException ex) {
                    property = new VideoFrameHelper((byte) 1);
                }
                return property;
            }
            case 15: {
                return new SerializerHolder(CheckUtils.nullable(RecordSerializer.INSTANCE));
            }
            case 14: {
                return Boolean.FALSE;
            }
            case 6: {
                return new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
                        new ArrayBlockingQueue(4), new ThreadPoolExecutor.DiscardPolicy());
            }
            case 5: {
                return new EventStore();
            }
            case 4: {
                return new StateStore();
            }
            case 3: {
                final Object a3 = BackportedFixQuirk.a;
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
            case 0: {
                Object property;
                if (AdSupport.available) {
                    property = new InterstitialAdManager();
                } else {
                    property = new FallbackAdManager();
                }
                return property;
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
