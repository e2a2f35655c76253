/*
 * Obtains and caches per-device gateway access tokens, uses them to register the IoT video SDK and
 * subscribe a device, and reports the outcome through an AppLinkCallback. requestAccessToken is
 * the entry point: it reuses the AccessTokenBean cached in AccessTokenStore.accessModels while
 * more than a day is left, and otherwise calls registerGwUser, which posts a signed request
 * asynchronously. putAccessIdToken2 stores a returned token. Both paths register the SDK once,
 * guarded by CameraCodecBase.initialized, then go through listenForAppLink. That method subscribes
 * at once when the SDK status is 1, and otherwise first adds an app-link listener.
 */
package unnamed;

import okhttp3.Request;

import okhttp3.OkHttpClient;

import okhttp3.MediaType;

import android.util.Log;

import com.raltara.common.bean.AccessTokenBean;
import com.raltara.common.bean.RegIotBean;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.MessageMgr;

import java.util.HashMap;
import java.util.UUID;

public final class IoTAccessManager {
   public static final String TAG;
   /**
    * Created with SYNCHRONIZED mode, so concurrent first access runs the ServiceFactory
    * initializer only once.
    */
   public static final kotlin.Lazy lazyInstance;

   public final void listenForAppLink(AppLinkCallback appLinkListener, String accessToken, String deviceId, String appId) {
      String message = "appLinkListener deviceId = " + deviceId;
      Log.d(TAG, message);
      // A status of 1 is the only case that subscribes immediately. Any other value defers to an
      // AppLinkStateListener carrying the token, device, callback and app id.
      if (MessageMgr.getSdkStatus() == 1) {
         Log.i(TAG, "iot is register");
         subscribeAndCallback(accessToken, deviceId, appLinkListener);
      } else {
         IoTVideoSdk.getMessageMgr().addAppLinkListener(new AppLinkStateListener(this, accessToken, deviceId, appLinkListener, appId));
      }

   }

   public final void requestAccessToken(AppLinkCallback appLinkListener, String authorization, String deviceId, String appId) {
      AccessTokenBean accessModel = (AccessTokenBean) AccessTokenStore.accessModels.get(deviceId);
      // A missing entry, or one with an empty access id or token, triggers a fresh registration
      // instead of reuse.
      if (accessModel == null || accessModel.getAccessId().length() == 0 || accessModel.getAccessToken().length() == 0) {
         registerGwUser(appLinkListener, authorization, deviceId, appId);
      } else {
         // Expiry is kept in seconds, so the millisecond clock is divided by 1000. For example,
         // expireTime 1000090000 at now 1000000000 leaves 90000 seconds, and the cached token is
         // reused.
         long nowSeconds = System.currentTimeMillis() / 1000L;
         long remainSeconds = accessModel.getExpireTime() - nowSeconds;
         // refresh once less than a day of validity is left
         if (remainSeconds <= 86400L) {
            registerGwUser(appLinkListener, authorization, deviceId, appId);
         } else {
            // The SDK is registered only once, guarded by CameraCodecBase.initialized. A later token
            // does not register it again.
            if (!CameraCodecBase.initialized) {
               Log.i(TAG, "getGwAccessId() register Iot Sdk");
               registerIotSdk(accessModel);
            }

            listenForAppLink(appLinkListener, accessModel.getAccessToken(), deviceId, appId);
         }
      }
   }

   public final void registerGwUser(AppLinkCallback appLinkListener, String authorization, String deviceId, String appId) {
      String tag = TAG;
      RegisterCallback onResponse = new RegisterCallback(this, deviceId, appLinkListener, appId, (byte) 1);
      SwitchCallable onFailure = new SwitchCallable(this, deviceId, appLinkListener, appId, (byte) 2);
      OkHttpClient.Builder policyBuilder = new OkHttpClient.Builder();
      OkHttpClient client = policyBuilder.build();
      // Each request carries a fresh random unique_id and a millisecond nonce. The signature2
      // header is derived from the app id, the authorization and this exact payload string, so the
      // body must not change after signing.
      String uniqueId = UUID.randomUUID().toString();
      String url = Strings.concat(CameraCodecBase.testBaseUrl, "plugin/mars/v2/regist_gw_user/", deviceId);
      String payload = "{\"nonce\":\"" + System.currentTimeMillis() + "\",\"ttl_minutes\":10080,\"unique_id\":\"" + uniqueId
              + "\"}";
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.addHeader("access_token", authorization);
      requestBuilder.addHeader("appid", appId);
      requestBuilder.addHeader("signature2", CipherStrings.deriveToken(appId, authorization, payload));
      MediaType.Companion xMediaType = MediaType.Companion;
      okhttp3.RequestBody.Companion mediaTypePattern = okhttp3.RequestBody.Companion;
      okhttp3.RequestBody body = okhttp3.RequestBody.create(payload, MediaType.parse("application/json"));
      requestBuilder.url(url);
      // enqueue sends the POST asynchronously, so this method returns before any response. Both
      // callbacks are wrapped in the TaggedHolder2 passed as the OkHttp callback.
      String method = "POST";
      requestBuilder.method(method, body);
      Request request = requestBuilder.build();
      (client.newCall(request)).enqueue(new TaggedHolder2(onResponse, onFailure, (byte) 5));
   }

   public final void putAccessIdToken2(RegIotBean regIotBean, String deviceId, AppLinkCallback appLinkListener, String appId) {
      Log.i(TAG, "putAccessIdToken()");
      // Success requires a non-null bean whose code equals "1". Anything else calls
      // onRegisterFailed and overwrites the device's entry with a default AccessTokenBean.
      if (regIotBean != null && kotlin.jvm.internal.Intrinsics.areEqual(regIotBean.getCode(), "1")) {
         String accessToken = regIotBean.getData().getAccessToken();
         String accessId = regIotBean.getData().getAccessId();
         long expireTime = regIotBean.getData().getExpireTime();
         HashMap accessModels = AccessTokenStore.accessModels;
         AccessTokenBean accessModel = new AccessTokenBean(deviceId, accessId, accessToken, expireTime, false);
         AccessTokenStore.accessModels.put(deviceId, accessModel);
         if (!CameraCodecBase.initialized) {
            Log.i(TAG, "putAccessIdToken() register Iot Sdk");
            registerIotSdk(regIotBean.getData());
         }

         // Even a freshly issued token is checked. With a day or less left, onTokenExpired
         // receives the access id parsed as a long, which throws NumberFormatException if it is
         // not numeric, and the flow still continues to listenForAppLink.
         long remainSeconds = expireTime - System.currentTimeMillis() / 1000L;
         if (remainSeconds <= 86400L) {
            Log.i(TAG, "putAccessIdToken() token expire");
            appLinkListener.onTokenExpired(Long.parseLong(accessId), accessToken);
         }

         listenForAppLink(appLinkListener, accessToken, deviceId, appId);
      } else {
         Log.i(TAG, "putAccessIdToken() onResponse  Error");
         appLinkListener.onRegisterFailed();
         HashMap accessModels = AccessTokenStore.accessModels;
         AccessTokenStore.accessModels.put(deviceId, new AccessTokenBean());
      }

   }

   public static void subscribeAndCallback(String accessToken, String deviceId, AppLinkCallback appLinkListener) {
      HashMap accessModels = AccessTokenStore.accessModels;
      AccessTokenBean accessTokenBean = (AccessTokenBean) AccessTokenStore.accessModels.get(deviceId);
      String message = "subscribeAndCallback start accessModelList = " + accessTokenBean;
      Log.i(TAG, message);
      // A device already marked subscribed gets onSuccess without another subscribeDevice call.
      if (accessTokenBean != null && accessTokenBean.isSubscribe()) {
         Log.i(TAG, "subscribeAndCallback already subscribeDevice");
         appLinkListener.onSuccess();
      } else {
         // The same BooleanRef goes to both the CaptureTask run by the timer and the
         // SubscribeCallback. The timer is started before subscribeDevice is called and is itself
         // handed to the callback.
         kotlin.jvm.internal.Ref.BooleanRef state = new kotlin.jvm.internal.Ref.BooleanRef();
         CaptureTask taskWrapper = new CaptureTask(state, appLinkListener, (byte) 16);
         CancelableTask timer = new CancelableTask(taskWrapper, new ValueConverter((byte) 4), 5000L);
         timer.start();
         IoTVideoSdk.getNetConfig().subscribeDevice(accessToken, deviceId, new SubscribeCallback(timer, accessTokenBean, state, appLinkListener));
      }
   }

   static {
      TAG = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(IoTAccessManager.class).getSimpleName();
      ServiceFactory initializer = new ServiceFactory((byte) 29);
      lazyInstance = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, initializer);
   }

   /**
    * The access id must parse as a long. Model listeners are cleared before the shared
    * RemoteMsgListener instance is added, and the initialized flag is set only after registration
    * and listener setup complete without throwing.
    */
   public static void registerIotSdk(AccessTokenBean accessModel) {
      Log.i(TAG, "register Iot Sdk");
      long accessId = Long.parseLong(accessModel.getAccessId());
      IoTVideoSdk.register(accessId, accessModel.getAccessToken(), 3);
      IoTVideoSdk.getMessageMgr().removeModelListeners();
      IoTVideoSdk.getMessageMgr().addModelListener((RemoteMsgListener) RemoteMsgListener.lazyInstance.getValue());
      CameraCodecBase.initialized = true;
   }
}
