/*
 * One Callable whose kind byte picks among several ad-related jobs, with four untyped slots cast
 * differently in each branch. Kind 0 turns a JSON ad response into native ad assets after checking
 * its template ids. Kind 1 joins three futures into a response bundle. Kind 2 feeds signals to
 * pending consumers and records timing. Kinds 3 and 4 fetch view or click signal strings. Kinds 5
 * and 6 gather signals into a map and encode them. Any other kind saves topic data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import com.dalralix.dvr.R;
import com.google.android.gms.internal.ads.zzcch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public final class AdResponseTask implements Callable {
    /**
     * Values 0 to 6 have their own branches; every other value runs the default branch.
     */
    public final byte kind;
    /**
     * The meaning of the four slots depends on kind, so a slot built for another kind fails with
     * ClassCastException at the casts.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public AdResponseTask(Object first, Object second, Object third, Object fourth, byte kind){
        this.kind= kind;
        this.first= first;
        this.second=second;
        this.third=third;
        this.fourth=fourth;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException, AdRequestException, TypedValueBase, AppException2 {
        byte kind=this.kind;
        Object first =this.first;
        Object second=this.second;
        Object third=this.third;
        Object fourth=this.fourth;

        switch (kind){
            case 0: {
                AdRequestOptions options = (AdRequestOptions) first;
                ComponentScope scope = (ComponentScope) second;
                ComponentCallback callback = (ComponentCallback) third;
                JSONObject ad = (JSONObject) fourth;
                BoolFlag timingFlag = ExperimentFlags.NATIVE_ASSET_TIMING;
                // The start mark is recorded only when the timing flag reads true.
                if ((Boolean) AdSettings.instance.flags.read(timingFlag)) {
                    RequestListener2 listener = options.listener;
                    CodeMapper.markEvent(ServiceConstants.instance, listener, "native-assets-loading-basic-start");
                }
                NativeAdAssets assets = new NativeAdAssets();
                // A missing template_id becomes -1, which then passes only if "-1" is among the
                // allowed ids.
                int templateId = ad.optInt("template_id", -1);
                synchronized (assets) {
                    assets.templateId = templateId;
                }
                String customTemplateId = ad.optString("custom_template_id");
                synchronized (assets) {
                    assets.customTemplateId = customTemplateId;
                }
                JSONObject omidSettings = ad.optJSONObject("omid_settings");
                // The partner name stays null when omid_settings is absent.
                String partnerName = omidSettings != null ? omidSettings.optString("omid_partner_name") : null;
                synchronized (assets) {
                    assets.omidPartnerName = partnerName;
                }
                ComponentParams params = (ComponentParams) scope.holder.value;
                // Ids are compared as decimal strings, so template 2 is checked as "2".
                String templateKey = Integer.toString(assets.getTemplateId());
                if (!params.allowedTemplateIds.contains(templateKey)) {
                    int invalidId = assets.getTemplateId();
                    // 21 is the length of "Invalid template ID: "; for id 42 the capacity is 2 +
                    // 21 = 23.
                    int capacity = String.valueOf(invalidId).length() + 21;
                    String message = MessageBuilder.withNumber(invalidId, "Invalid template ID: ", new StringBuilder(capacity));
                    throw new TypedValueBase(1, message);
                }
                // Template 3 is a custom template and needs a known custom template id
                if (assets.getTemplateId() == 3) {
                    // The null check comes first so a missing custom id gets its own message
                    // instead of a failed set lookup.
                    if (assets.getCustomTemplateId() == null) {
                        throw new TypedValueBase(1, "No custom template id for custom template ad response.");
                    }
                    if (!params.allowedCustomTemplateIds.contains(assets.getCustomTemplateId())) {
                        throw new TypedValueBase(1, "Unexpected custom template id in the response.");
                    }
                }
                // A missing rating is stored as -1.0.
                double rating = ad.optDouble("rating", -1.0);
                synchronized (assets) {
                    assets.starRating = rating;
                }
                String headline = ad.optString("headline", null);
                // Test ads get the label prefixed, so headline "Hi" becomes "Test Ad : Hi" when
                // the fallback label is used.
                if (callback.isTestAd) {
                    ServiceConstants services = ServiceConstants.instance;
                    ClientUtils clientUtils = services.clientUtils;
                    Resources resources = services.resourceProvider.getResources();
                    String label;
                    // Without resources the literal label is used instead of the string resource.
                    if (resources != null) {
                        label = resources.getString(R.string.test_ad_label);
                    } else {
                        label = "Test Ad";
                    }
                    // 3 counts " : "; a null headline adds 4, since String.valueOf gives "null".
                    int capacity = String.valueOf(label).length() + 3 + String.valueOf(headline).length();
                    headline = LabelBuilder.join(label, " : ", headline, new StringBuilder(capacity));
                }
                assets.setAsset("headline", headline);
                // Each optional field falls back to null when absent from the JSON.
                assets.setAsset("body", ad.optString("body", null));
                assets.setAsset("call_to_action", ad.optString("call_to_action", null));
                assets.setAsset("store", ad.optString("store", null));
                assets.setAsset("price", ad.optString("price", null));
                assets.setAsset("advertiser", ad.optString("advertiser", null));
                return assets;
            }

            case 1:
                // The response-ready time is stored only when the flag is on and the request
                // carries a timing bundle.
                if((Boolean) AdSettings.instance.flags.read(ExperimentFlags.SIGNAL_TIMING)){
                    zzcch input= (zzcch) first;
                    BaseBundle timings= input.O0;
                    if (timings != null) {
                        ServiceConstants.instance.getClass();
                        timings.putLong("http-response-ready", System.currentTimeMillis());
                    }
                }

                ComponentView contextView = (ComponentView) fourth;
                ComponentView jsonView = (ComponentView) third;
                // Each get blocks until its future completes in the order header, JSON, context; a
                // failed future surfaces as ExecutionException.
                ResponseHeader header = (ResponseHeader) ((ComponentView) second).future.get();
                JSONObject json = (JSONObject) jsonView.future.get();
                ResponseContext responseContext = (ResponseContext) contextView.future.get();
                return new ResponseBundle(header, json, responseContext);


            case 2: {
                // Each pending value is resolved and, if not null, given the same signals object.
                Iterator iterator = ((ArrayList) first).iterator();

                Object signals = second;
                while (iterator.hasNext()) {
                    SignalConsumer consumer = (SignalConsumer) ((PendingValue) iterator.next()).get();
                    if (consumer != null) {
                        consumer.accept(signals);
                    }
                }

                if ((Boolean) AdSettings.instance.flags.read(ExperimentFlags.SIGNAL_TIMING)) {
                    Bundle timings = (Bundle) third;
                    if (timings != null) {
                        Bundle latency = (Bundle) fourth;
                        ServiceConstants.instance.getClass();
                        long now = System.currentTimeMillis();
                        // A Bundle of signals is filed under the client keys; any other signals
                        // object goes under the gms keys.
                        if (signals instanceof Bundle) {
                            timings.putLong("client-signals-end", now);
                            timings.putBundle("client_sig_latency_key", latency);
                        } else {
                            timings.putLong("gms-signals-end", now);
                            timings.putBundle("gms_sig_latency_key", latency);
                        }
                    }
                }

                // The signals are returned unchanged after all consumers have seen them.
                return signals;
            }


            case 3: {
                Context context = (Context) second;
                View view = (View) third;
                Activity activity = (Activity) fourth;
                SignalsHelper helper = (SignalsHelper) first;

                String result=null;
                CacheStore cacheStore= helper.cacheStore;
                SignalClient client = helper.clientSource.getClient();
                // No client records 15004, a null result records 15007, and both cases return an
                // empty string instead of null.
                if(client == null){
                    cacheStore.record(15004);
                } else {
                    String signals = client.getViewSignals(context, view, activity);
                    if (signals != null) {
                        result = signals;
                    } else {
                        cacheStore.record(15007);
                    }

                }

                if(result==null) {
                    result = "";
                }
                return result;
            }
            case 4: {
                Context context = (Context) second;
                View view = (View) fourth;
                String clickString = (String) third;
                SignalsHelper helper = (SignalsHelper) first;

                String result= null;
                CacheStore cacheStore= helper.cacheStore;
                SignalClient client = helper.clientSource.getClient();
                // Same pattern as view signals, but a null click result records 15008.
                if( client == null ){
                    cacheStore.record(15004);
                } else {
                    // The last argument is passed as null.
                    String signals = client.getClickSignals(context, clickString, view, null);
                    if (signals != null) {
                        result =signals;
                    } else {
                        cacheStore.record(15008);
                    }

                }

                if(result==null){
                    result = "";
                }
                return result;
            }
            case 5:{
                Activity activity = (Activity) fourth;
                View view = (View) third;
                Context context = (Context) second;
                SignalCollector collector = (SignalCollector) first;

                // The task fills this map when run through the tracker; encoding reads the map
                // after track returns, then the map is cleared.
                HashMap values = new HashMap();
                // Uses the byte-6 constructor variant of SignalTask, while kind 6 below uses the
                // click-string variant.
                SignalTask task =new SignalTask(collector,values,context,view,activity,(byte) 6);
                collector.tracker.track(20106,task);
                String encoded= collector.encode(values);
                values.clear();
                return encoded;


            }
            case 6: {
                View view = (View) fourth;
                String clickString = (String) third;
                Context context = (Context) second;
                SignalCollector collector = (SignalCollector) first;
                HashMap values = new HashMap();
                SignalTask task = new SignalTask(collector, values, context, view, clickString);
                collector.tracker.track(20106, task);
                String encoded = collector.encode(values);
                values.clear();
                return encoded;
            }
            default:
                TopicData topic = (TopicData) second;
                byte[] clickUrls = (byte[]) third;
                byte[] upstreamUrls = (byte[]) fourth;
                TopicReporter manager = (TopicReporter) first;
                // The store call is the only effect, and the result is always null.
                manager.store.save(topic, clickUrls, upstreamUrls);
                return null;
        }
    }
}
