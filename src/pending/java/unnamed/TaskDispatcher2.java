/*
 * One class fills many single-method callback roles. The byte type fixed at construction decides
 * what getFlagValue and onResult(Object) do, and the shared TYPE_ constants hold the instances.
 * getFlagValue reads one configuration flag per type, and onResult(Object) forwards one lifecycle
 * call per type. The remaining methods behave the same for every type: they build a response
 * bundle, turn an ad exchange into JSON and a UTF-8 stream, log cache-hit notifications, make a
 * tokenizer, and handle attest events from a JSON message.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskDispatcher2
   implements JsonConverter, FutureListener, FlagSupplier, ResultCallback3, NamedListener, ResponseFactory, EventListener3, IteratorFactory, KeySerializer {
   public static final TaskDispatcher2 TYPE_1 = new TaskDispatcher2((byte)1);
   public static final TaskDispatcher2 TYPE_5 = new TaskDispatcher2((byte)5);
   public static final TaskDispatcher2 TYPE_6 = new TaskDispatcher2((byte)6);
   public static final TaskDispatcher2 TYPE_7 = new TaskDispatcher2((byte)7);
   public static final TaskDispatcher2 TYPE_8 = new TaskDispatcher2((byte)8);
   public static final TaskDispatcher2 TYPE_9 = new TaskDispatcher2((byte)9);
   public static final TaskDispatcher2 TYPE_10 = new TaskDispatcher2((byte)10);
   public static final TaskDispatcher2 TYPE_11 = new TaskDispatcher2((byte)11);
   public static final TaskDispatcher2 TYPE_12 = new TaskDispatcher2((byte)12);
   public static final TaskDispatcher2 TYPE_13 = new TaskDispatcher2((byte)13);
   public static final TaskDispatcher2 TYPE_14 = new TaskDispatcher2((byte)14);
   public static final TaskDispatcher2 TYPE_15 = new TaskDispatcher2((byte)15);
   public static final TaskDispatcher2 TYPE_16 = new TaskDispatcher2((byte)16);
   public static final TaskDispatcher2 TYPE_17 = new TaskDispatcher2((byte)17);
   public static final TaskDispatcher2 TYPE_18 = new TaskDispatcher2((byte)18);
   public static final TaskDispatcher2 TYPE_20 = new TaskDispatcher2((byte)20);
   public static final TaskDispatcher2 TYPE_21 = new TaskDispatcher2((byte)21);
   public static final TaskDispatcher2 TYPE_22 = new TaskDispatcher2((byte)22);
   public static final TaskDispatcher2 TYPE_24 = new TaskDispatcher2((byte)24);
   public static final TaskDispatcher2 TYPE_26 = new TaskDispatcher2((byte)26);
   public static final TaskDispatcher2 TYPE_27 = new TaskDispatcher2((byte)27);
   public static final TaskDispatcher2 TYPE_29 = new TaskDispatcher2((byte)29);
   /**
    * Selects the case in getFlagValue and onResult(Object); a type with no case takes the default
    * branch.
    */
   public final byte type;

   public TaskDispatcher2(byte type) {
      this.type = type;
   }

   @Override
   public final Object buildResponse(CameraIdFinder finder) {
      // The finder must be an AdResponse. The bundle pairs a snapshot of the RequestMeta held in
      // its callbacks with its requestMeta.
      AdResponse response = (AdResponse)finder;
      ResponseSource source = response.source;
      return new ResponseBundle(((RequestMeta)response.callbacks.value).snapshot(), response.requestMeta);
   }

   @Override
   public Object getFlagValue() {
      // Each case reads one flag from its registry by id, name and default. The case then returns
      // the value as a Long, an Integer or a String. Types with no case here, such as 1, 9 or 29,
      // fall to the default.
      switch (type) {
         case 5: {
            List flagList = FlagRegistry.allFlags;
            MeasurementConfigHolder.INSTANCE.get();
            // The Long is narrowed to int, so the default of 10 comes back as Integer 10; a value
            // outside the int range would wrap.
            return (int)((Long)MeasurementFlags.registry.longFlag(12, "45776281", 10L).get()).longValue();
         }
         case 6: {
            List flagList = FlagRegistry.allFlags;
            MeasurementConfigHolder.INSTANCE.get();
            return (int)((Long)MeasurementFlags.registry.longFlag(20, "measurement.store.max_stored_events_per_app", 100000L).get())
                  .longValue();
         }
         case 7: {
            List flagList = FlagRegistry.allFlags;
            MeasurementConfigHolder.INSTANCE.get();
            return (Long)MeasurementFlags.registry.longFlag(56, "measurement.sgtm.upload.retry_interval", 120000L).get();
         }
         case 8: {
            List flagList = FlagRegistry.allFlags;
            MeasurementConfigHolder.INSTANCE.get();
            return (Long)MeasurementFlags.registry.longFlag(43, "45786130", 20000L).get();
         }
         case 12: {
            List flagList = FlagRegistry.allFlags;
            MeasurementConfigHolder.INSTANCE.get();
            return (Long)MeasurementFlags.registry.longFlag(45, "45811200", 3600000L).get();
         }
         case 16: {
            List flagList = FlagRegistry.allFlags;
            MeasurementConfigHolder.INSTANCE.get();
            return (Long)MeasurementFlags.registry.longFlag(84, "measurement.upload.window_interval", 3600000L).get();
         }
         case 17: {
            List flagList = FlagRegistry.allFlags;
            MeasurementConfigHolder.INSTANCE.get();
            return (Long)MeasurementFlags.registry.longFlag(58, "measurement.upload.stale_data_deletion_interval", 86400000L).get();
         }
         case 20: {
            List flagList = FlagRegistry.allFlags;
            TestConfigHolder.INSTANCE.get();
            // Reads from the test registry rather than the measurement one, with a default of -2.
            return (int)((Long)TestFlags.registry.longFlag(3, "measurement.test.int_flag", -2L).get()).longValue();
         }
         case 21: {
            List flagList = FlagRegistry.allFlags;
            MeasurementConfigHolder.INSTANCE.get();
            return (int)((Long)MeasurementFlags.registry.longFlag(3, "measurement.max_bundles_per_iteration", 100L).get()).longValue();
         }
         case 22: {
            List flagList = FlagRegistry.allFlags;
            MeasurementConfigHolder.INSTANCE.get();
            return (String)MeasurementFlags.registry.stringFlag(65, "measurement.rb.attribution.uri_scheme", "https").get();
         }
         case 24: {
            List flagList = FlagRegistry.allFlags;
            MeasurementConfigHolder.INSTANCE.get();
            return (int)((Long)MeasurementFlags.registry.longFlag(29, "measurement.rb.attribution.notify_app_delay_millis", 3000L).get())
                  .longValue();
         }
         case 26: {
            List flagList = FlagRegistry.allFlags;
            UploadFlags uploadFlags = (UploadFlags)UploadConfigHolder.INSTANCE.holder.value;
            // The value comes from the static UploadFlags.valueFlag and is narrowed to int.
            return (int)((Long)UploadFlags.valueFlag.get()).longValue();
         }
         default: {
            List flagList = FlagRegistry.allFlags;
            MeasurementConfigHolder.INSTANCE.get();
            // The default case, reached by every type without a case of its own.
            return (Long)MeasurementFlags.registry.longFlag(0, "measurement.ad_id_cache_time", 10000L).get();
         }
      }
   }

   @Override
   public String getName() {
      return "omidJsAttestationListener";
   }

   @Override
   public Iterator newIterator(Event reader, CharSequence input) {
      return new CharSequenceTokenizer(reader, input);
   }

   @Override
   public void onDismiss() {
   }

   @Override
   public void onSuccess(Object value) {
      Void result = (Void)value;
      AdLog.debug("Notification of cache hit successful.");
   }

   @Override
   public void onFailure(Throwable t) {
      AdLog.debug("Notification of cache hit failed.");
   }

   @Override
   public void onResult(Object target) {
      // Types 9, 10, 11, 13 and 14 cast the target to the listener they need and make one call; a
      // target of the wrong class fails the cast.
      switch (type) {
         case 9:
            ((StateListener)target).onReleased();
            break;
         case 10:
            ((AdLifecycleListener)target).onAdClosed();
            break;
         case 11:
            ((AdLifecycleListener)target).onAdOpened();
            break;
         case 13:
            ((AdStateListener)target).onStateChanged();
            break;
         case 14:
            ((Resettable)target).reset();
            break;
         // Every other type only casts the target to AdWebView and calls getClass on it.
         default:
            ((AdWebView)target).getClass();
      }
   }

   @Override
   public JSONObject toJson(Object value) throws JSONException {
      AdExchange exchange = (AdExchange)value;
      JSONObject result = new JSONObject();
      JSONObject request = new JSONObject();
      JSONObject response = new JSONObject();
      BoolFlag flag = ExperimentFlags.includeRequestDetails;
      // The request URL and post body are added only when the includeRequestDetails flag reads
      // true.
      if ((Boolean)AdSettings.instance.flagStore.read(flag)) {
         AdRequestInfo requestInfo = exchange.request;
         request.put("ad_request_url", requestInfo.url);
         request.put("ad_request_post_body", requestInfo.postBody);
      }

      // With org.json, putting a null value removes the key, so any absent field is left out of
      // the output.
      request.put("base_url", exchange.request.baseUrl);
      request.put("signals", exchange.signals);
      AdResponseInfo responseInfo = exchange.response;
      response.put("body", responseInfo.body);
      response.put("headers", AdClientRegistry.instance.jsonUtil.toJsonObject(responseInfo.headers));
      response.put("response_code", responseInfo.responseCode);
      response.put("latency", responseInfo.latency);
      // The result has the shape {request: {...}, response: {body, headers, response_code,
      // latency}, flags}.
      result.put("request", request);
      result.put("response", response);
      result.put("flags", exchange.request.flags);
      return result;
   }

   @Override
   public Object toInputStream(JSONObject object) {
      // The JSON text is encoded as UTF-8 bytes and served from memory.
      return new ByteArrayInputStream(object.toString().getBytes(StandardCharsets.UTF_8));
   }

   @Override
   public void onResult(String event, JSONObject params) {
      // Events other than attest are ignored.
      if ("attest".equals(event)) {
         try {
            // getString and getJSONObject throw JSONException when a field is missing, and
            // getJSONObject also throws when attestationArgs is not an object. The outer catch
            // logs the error, and nothing is attested.
            String mechanism = params.getString("mechanism");
            String version = params.getString("version");
            JSONObject attestationArgs = params.getJSONObject("attestationArgs");
            ExecutorService executor = AdExecutors.background;

            HashMap map;
            try {
               map = new HashMap<>();
               Iterator<String> keys = attestationArgs.keys();
               while (keys.hasNext()) {
                  String key = keys.next();
                  Object argument = attestationArgs.get(key);
                  // Only string arguments are kept, so {"a":"x","b":2} gives {a=x}.
                  if (argument instanceof String) {
                     map.put(key, (String)argument);
                  }
               }
            } catch (Exception e) {
               // The wrapped parse error still reaches the outer catch below and is logged there.
               throw new RuntimeException("Failed to parse JSON to Map", e);
            }

            // Put last, so it overrides any version key sent in attestationArgs.
            map.put("version", version);
            // The map is handed over wrapped in a ReadOnlyMapHolder, together with the application
            // context.
            ByteUtils2.attest(ComponentFactory.INSTANCE.context.getApplicationContext(), mechanism, new ReadOnlyMapHolder(map));
         } catch (Exception e) {
            ActivityHelper.logError("Error processing attestation request", e);
         }
      }
   }
}
