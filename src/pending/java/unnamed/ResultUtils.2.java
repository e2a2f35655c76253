// The rest of ResultUtils: library internals merged into it (kotlinx.coroutines' flow safety wrapper ensureWrapped (SafeFlowCollector / GuardedFlow): no app caller); not built.
package unnamed;

import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.dalralix.dvr.activity.LoginCloudActivity;
import com.dalralix.dvr.activity.CloudLoginReceiver;
import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultUtils {
    public static final Flow2 ensureWrapped(Flow2 flow) {
        if (flow instanceof GuardedFlow) {
            return flow;
        }
        if (flow instanceof SafeFlowCollector) {
            return flow;
        }
        return new SafeFlowCollector(flow);
    }
}
