/*
 * Turns calls on annotated interfaces into JSON requests that go to a server through the SDK
 * message manager, and reports each reply to a SubscriberListener. create returns a dynamic proxy
 * that routes every call to invokeInternal. invokeInternal builds the request from the interface's
 * HttpViaP2PClass annotation, the method's HttpViaP2PMethod annotation and each parameter's Field
 * annotation, then sendHttpRequest sends it under the HTTP_PROXY/REQ topic. The public parameter
 * map and the vas service id are static, so updatePublicParams and setVasServiceId affect every
 * later request from any proxy. Replies with code 0 pass through HttpResultAdapter before they
 * reach the listener.
 */
package com.fenrevo.iotvideo.httpviap2p;

import android.text.TextUtils;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class HttpViaP2PProxy {

    private static final String TAG = "HttpViaP2PProxy";

    /**
     * Read on every request. updatePublicParams keeps the first map instance it receives and
     * copies later maps into it.
     */
    private static Map<String, Object> mPublicParamsMap;

    /**
     * Sent as serviceId on vas requests whose method supplies no serviceId argument.
     */
    private static String mServiceId;

    private static final String VAS_SERVICE_ID_KEY = "serviceId";

    private static final String VIA_FUNCTION_TYPE_VAS = "vas";

    /**
     * 动态代理生成对象
     *
     * @param service 接口类对象
     * @param <T>     范型
     * @return 业务对象
     */

    public static <T> T create(final Class<T> service) {

        // The unchecked cast holds because the proxy implements exactly service. Interface calls
        // and Object's equals, hashCode and toString all reach the handler.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {
                        return invokeInternal(proxy, method, args);
                    }
                });
    }

    /**
     * Always returns null, so a proxied method's result reaches the caller only through its
     * listener.
     */
    private static Object invokeInternal(Object proxy, Method method, Object[] args)
            throws Throwable {

        LogUtils.i(TAG, "invokeInternal" + "\n" + method.getDeclaringClass().getSimpleName() + "\n"
                + method.toGenericString() + "\n" + Arrays.toString(args));

        JsonObject request = createJsonObject(method.getDeclaringClass(), method, args);
        LogUtils.i(TAG, "request content:" + request.toString());

        String requestUrl = "";
        // requestUrl stays empty when the method has no HttpViaP2PMethod annotation, and
        // HttpResultAdapter then passes the reply through unchanged.
        if (request.has("http")) {
            JsonElement element = request.get("http");
            if (element instanceof JsonObject && request.getAsJsonObject("http").has("url")){
                requestUrl = request.getAsJsonObject("http").get("url").getAsString();
            }
        }

        // The listener is found by position, so it must be the last argument. It needs no Field
        // annotation, because only Field-annotated parameters are written into data.
        if (args.length > 0 && args[args.length - 1] instanceof SubscriberListener) {
            SubscriberListener listener = (SubscriberListener) args[args.length - 1];
            sendHttpRequest(requestUrl, request.toString(), listener);
        } else {
            throw new Throwable("SubscriberListener must not be null");
        }
        return null;
    }

    /**
     * 生成发送json
     */
    private static JsonObject createJsonObject(Class classType, Method method, Object[] args) {
        // Builds {http:{url,type}, data:{...}}. http is left out when the method lacks
        // HttpViaP2PMethod, and only the first matching annotation on the class and on the method
        // is read.
        JsonObject content = new JsonObject();
        String functionType = "";
        String requestUrl = "";

        // functionType stays empty unless the interface carries HttpViaP2PClass, and only the
        // value vas gets the default serviceId.
        for (Annotation classAnn : classType.getAnnotations()) {
            if (classAnn instanceof HttpViaP2PClass) {
                functionType = ((HttpViaP2PClass) classAnn).functionType();
                break;
            }
        }

        Annotation[] methodAnnotations = method.getAnnotations();
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof HttpViaP2PMethod) {
                HttpViaP2PMethod methodAnnotation = (HttpViaP2PMethod) annotation;
                requestUrl = methodAnnotation.url();
                // 拼接http:{url:"" type:""}
                JsonObject http = new JsonObject();
                http.addProperty("url", requestUrl);
                http.addProperty("type", methodAnnotation.method());
                content.add("http", http);
                break;
            }
        }

        // 拼接请求参数
        Annotation[][] paramsAnnotations = method.getParameterAnnotations();
        JsonObject data = new JsonObject();
        boolean containsVasServiceId = false;
        int argsCursor = 0;
        for (Annotation[] annotations : paramsAnnotations) {
            for (Annotation annotation : annotations) {
                // Arguments are consumed in order, and the cursor moves only when a Field
                // annotation is found. Field-annotated parameters must therefore come before any
                // unannotated one, such as the listener, for each name to receive its own
                // argument.
                if (annotation instanceof Field) {
                    Object arg = args[argsCursor++];
                    String name = ((Field) annotation).value();
                    // A serviceId argument turns off the default even when it is null.
                    // addJSONProperty then skips the null, so the request carries no serviceId at
                    // all.
                    if (VAS_SERVICE_ID_KEY.equals(name)){
                        containsVasServiceId = true;
                    }
                    addJSONProperty(data, name, arg);
                }
            }
        }

        if (!TextUtils.isEmpty(mServiceId) && !containsVasServiceId && VIA_FUNCTION_TYPE_VAS.equals(functionType)) {
            data.addProperty(VAS_SERVICE_ID_KEY, mServiceId);
            LogUtils.d(TAG, "add serviceId by default");
        }

        // 添加公共字段参数
        addPublicParams(data);
        // This runs after addPublicParams, so a public key that shares a name with a Field has
        // already replaced that argument. The port and termId written here override both.
        filterParams(requestUrl, data);
        content.add("data", data);

        return content;
    }

    /**
     * Only the two cloud playback paths get the local HLS port and the terminal id, and termId is
     * sent as a string. When the SDK reports a port of 0 or less, neither field is added and the
     * request goes out without them.
     */
    private static void filterParams(String requestUrl, JsonObject paramsJson){
        if (!TextUtils.isEmpty(requestUrl) && null != paramsJson){
            switch (requestUrl) {
                case "/vas/playback/playv2"://云录回放
                case "/vas/speedplayback/play"://极速回放
                    int hlsPort = IoTVideoSdk.getHLSPort();
                    long termId = IoTVideoSdk.getTerminalId();
                    if (hlsPort <= 0){
                        LogUtils.e(TAG, "vas get port failure, hlsPort <= 0");
                        return;
                    }
                    paramsJson.addProperty("port", hlsPort);
                    paramsJson.addProperty("termId", String.valueOf(termId));
                    LogUtils.i(TAG, "get vas port:" + hlsPort + "; termId:" + termId);
                    break;
            }
        }
    }

    /**
     * 写入公共参数
     */
    private static void addPublicParams(JsonObject data) {
        // Does nothing until updatePublicParams has been called at least once.
        if (mPublicParamsMap != null) {
            Set<String> keySet = mPublicParamsMap.keySet();
            for (String key : keySet) {
                addJSONProperty(data, key, mPublicParamsMap.get(key));
            }
        }
    }

    /**
     * 写入json属性
     */
    private static void addJSONProperty(JsonObject jsonObject, String key, Object value) {
        // Only the listed types are written. Null, Double, Float, Map, arrays and any other type
        // are skipped with a log line, so that key is missing from the request.
        if (value instanceof String) {
            jsonObject.addProperty(key, (String) value);
        } else if (value instanceof Integer) {
            jsonObject.addProperty(key, (Integer) value);
        } else if (value instanceof Long) {
            jsonObject.addProperty(key, (Long) value);
        } else if (value instanceof Byte) {
            jsonObject.addProperty(key, (Byte) value);
        } else if (value instanceof Short) {
            jsonObject.addProperty(key, (Short) value);
        } else if (value instanceof Boolean) {
            jsonObject.add(key, new JsonPrimitive((Boolean) value));
        } else if (value instanceof List) {
            JsonArray jsonArray = new JsonArray();
            List list = (List) value;
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                addJsonArrayItem(jsonArray, o);
            }

            jsonObject.add(key, jsonArray);
        } else if (value instanceof JsonArray){
            jsonObject.add(key, (JsonArray) value);
        }else if (value instanceof Locale){
            String languageCountry = getCountryLanguage((Locale) value);
            if (!TextUtils.isEmpty(languageCountry)){
                jsonObject.addProperty(key, languageCountry);
            }
        }else {
            LogUtils.i(TAG, "addJSONProperty:don't add key:" + key);
        }
    }

    private static String getCountryLanguage(Locale locale) {
        if (locale == null) {
            return null;
        }
        StringBuilder languageTag = new StringBuilder(locale.getLanguage());
        String country = locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            languageTag.append("-").append(country);
        }
        return languageTag.toString();
    }

    /**
     * Unsupported elements, including null, are dropped without a log, so the array can be shorter
     * than the list. Map keys must be Strings, and map values go back through addJSONProperty, so
     * they can hold lists.
     */
    private static void addJsonArrayItem(JsonArray jsonArray, Object value) {
        if (value instanceof String) {
            jsonArray.add((String) value);
        } else if (value instanceof Integer) {
            jsonArray.add((Integer) value);
        } else if (value instanceof Byte) {
            jsonArray.add((Byte) value);
        } else if (value instanceof Long) {
            jsonArray.add((Long) value);
        } else if (value instanceof Short) {
            jsonArray.add((Short) value);
        } else if (value instanceof Boolean) {
            jsonArray.add(new JsonPrimitive((Boolean) value));
        } else if (value instanceof Map) {
            JsonObject jsonObject = new JsonObject();
            Map map = (Map) value;
            Set<String> keys = map.keySet();
            for (String key : keys) {
                addJSONProperty(jsonObject, key, map.get(key));
            }
            jsonArray.add(jsonObject);
        }
    }

    /**
     * The first call stores the caller's map itself. Later calls clear and refill that same map,
     * so the first caller's map changes too and must be mutable.
     */
    public static void updatePublicParams(Map<String, Object> publicParamsMap) {
        if (mPublicParamsMap == null) {
            mPublicParamsMap = publicParamsMap;
        } else {
            mPublicParamsMap.clear();
            mPublicParamsMap.putAll(publicParamsMap);
        }
    }

    /**
     * A null or empty serviceId turns off the default serviceId for vas requests.
     */
    public static void setVasServiceId(String serviceId) {
        LogUtils.i(TAG, "setVasServiceId, serviceId:" + serviceId);
        mServiceId = serviceId;
    }

    /**
     * 发送请求到服务器
     */
    private static void sendHttpRequest(final String requestUrl, String requestContent, final SubscriberListener listener) {
        // The JSON text is sent as bytes in the platform default charset.
        LogUtils.i(TAG, "P2P webapi request requestUrl:" + requestUrl + requestContent);
        IoTVideoSdk.getMessageMgr().sendDataToServer("HTTP_PROXY/REQ",
                requestContent.getBytes(), new IResultListener<DataMessage>() {

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onSuccess(DataMessage dataMessage) {
                        // A missing or empty reply fails with a fixed message and is not parsed.
                        if (dataMessage == null || dataMessage.data == null
                                || dataMessage.data.length <= 0) {
                            listener.onFail(new Throwable("p2p feedback invalid data"));
                            LogUtils.i(TAG, "P2P webapi response null");
                            return;
                        }

                        LogUtils.i(TAG, "P2P webapi response " + dataMessage.toString());
                        String jsonString = new String(dataMessage.data);
                        LogUtils.i(TAG, "P2P webapi response jsonString：" + jsonString);

                        // The reply is parsed twice: into a JsonObject that is passed on, and into
                        // HttpRespond to read code. A body that is not a JSON object makes
                        // string2JsonObject throw inside this callback.
                        JsonObject thumbPictureJsonObject = string2JsonObject(jsonString);
                        HttpRespond httpRespond = JSONUtils.JsonToEntity(jsonString, HttpRespond.class);
                        if (httpRespond != null) {
                            if (httpRespond.code == 0) {
                                listener.onSuccess(HttpResultAdapter.transformVasResult(requestUrl, thumbPictureJsonObject));
                            } else {
                                // A nonzero code fails with the whole reply JSON as the Throwable
                                // message, so callers can read code and msg from it.
                                listener.onFail(new Throwable(thumbPictureJsonObject.toString()));
                            }
                        } else {
                            listener.onFail(new Throwable("p2p feedback invalid data"));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Transport errors are also reported as JSON text with code and msg,
                        // matching the failure format used for nonzero codes.
                        JSONObject errorJsonObj = new JSONObject();
                        try {
                            errorJsonObj.put("code", code);
                            errorJsonObj.put("msg", msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listener.onFail(new Throwable(errorJsonObj.toString()));
                        LogUtils.i(TAG, "P2P webapi response error " + errorJsonObj.toString());
                    }
                });
    }

    /**
     * Holds only code and msg; JSONUtils fills it so the reply's code can decide between success
     * and failure.
     */
    private static class HttpRespond {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Throws when the text is not valid JSON or is not a JSON object.
     */
    private static JsonObject string2JsonObject(String jsonString) {
        return JsonParser.parseString(jsonString).getAsJsonObject();
    }
}
