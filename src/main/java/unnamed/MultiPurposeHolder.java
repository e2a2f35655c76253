/*
 * Lazily opens and caches a WebSocket to a camera's "/ws" endpoint. The constructor stores a
 * context and camera settings in the holder's loosely typed fields. getSocket casts those fields
 * back and returns the cached socket if one exists. Otherwise it builds a request with a user
 * agent and any cookie headers, opens the socket and stores it for later calls.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.WebSocket;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;


import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Holder whose fields are used differently depending on {@link #kind}.
 */
public final class MultiPurposeHolder {

   /**
    * Selects how the three Object fields are read; kind 14 means context, settings, then socket.
    */
   public byte kind;

   public Object primaryValue;

   public Object secondaryValue;

   /**
    * Holds the WebSocket once getSocket has created it, and is null before that.
    */
   public Object tertiaryValue;

   public MultiPurposeHolder(Context context, CameraSettings settings) {
      this.kind = 14;
      this.primaryValue = context;
      this.secondaryValue = settings;
   }

   /**
    * Returns the same socket on every call while tertiaryValue stays set.
    */
   public final WebSocket getSocket() {
      CameraSettings settings = (CameraSettings) secondaryValue;
      Context context = (Context) primaryValue;
      WebSocket socket = (WebSocket) tertiaryValue;
      if (socket != null) {
         return socket;
      }
      Request.Builder request = new Request.Builder().url(GeometryUtils.buildCameraUrl(context, settings, "/ws"));
      String defaultAgent = HttpConfig.defaultAgent;
      request.addHeader("User-Agent", HttpConfig.userAgent);
      ArrayList list = CameraHelpers.Companion.buildCookieHeaders(settings);
      if (list != null) {
         for (HttpHeader header : (ArrayList<HttpHeader>) list) {
            String name = header.name;
            // getClass() throws NullPointerException on a null header name, before addHeader runs.
            name.getClass();
            String value = header.value;
            // A null header value likewise throws here, and no header is added.
            value.getClass();
            request.addHeader(name, value);
         }
      }
      Request socketRequest = request.build();
      // Socket events go to a SignallingSocketListener given this holder and tag 0, and
      // DefaultSettings' cleanupEnabled is passed to the client factory.
      WebSocket created = CameraUtil.createHttpClient(context, DefaultSettings.getInstance(context).cleanupEnabled, null, null).newWebSocket(socketRequest, new SignallingSocketListener(this, (byte) 0));
      tertiaryValue = created;
      return created;
   }

}
