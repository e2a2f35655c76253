// The rest of CameraNetworkUtils: library internals merged into it (okio Path factories); not built.
// ---- header ----
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.google.android.gms.internal.ads.zzbic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CameraNetworkUtils implements PacketFilter, Mapper, Availability, WallClock, FlagProvider, ExtensionLoader, LazyFactory {
// ---- CameraNetworkUtils.java, lines 112-117 ----
    public static Path fromString(String path) {
        ByteString slash = PathUtils.SLASH;
        Buffer buffer = new Buffer();
        buffer.writeUtf8(path);
        return PathUtils.resolve(buffer, false);
    }
// ---- CameraNetworkUtils.java, lines 119-122 ----
    public static Path fromFile(File file) {
        String separator = Path.DIRECTORY_SEPARATOR;
        return fromString(file.toString());
    }
