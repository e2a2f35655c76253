/*
 * Builds one AdapterWrapper per AdFormat and caches it in a map keyed by format. On a miss, the
 * rewarded, interstitial and app-open formats each read their own experiment flags to build a
 * zzfof config. That config is wrapped in a TaggedHolder shared by the wrapper and its
 * AdapterDelegate.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzfof;

import java.util.HashMap;

public final class AdapterCache {
    public final HashMap cache = new HashMap();

    public final AdapterWrapper getOrCreateAdapter(AdFormat adFormat, Context context, AdListenerSource adListenerSource, ActionWrapper actionWrapper) {
        AdapterWrapper wrapper = (AdapterWrapper) this.cache.get(adFormat);
        // A cached wrapper is returned as is, so for that format later context, listener and
        // action arguments have no effect.
        if (wrapper != null) {
            return wrapper;
        }
        zzfof adConfig = null;
        if (adFormat == AdFormat.Rewarded) {
            ExperimentFlag firstFlag = ExperimentFlags.rewardedFirstInt;
            FlagReader reader = AdSettings.settings.reader;
            // Flag values are unboxed, so a null Integer from the reader throws
            // NullPointerException before anything is cached.
            int first = (Integer) reader.read(firstFlag);
            int second = (Integer) reader.read(ExperimentFlags.rewardedSecondInt);
            int third = (Integer) reader.read(ExperimentFlags.rewardedThirdInt);
            String str = (String) reader.read(ExperimentFlags.rewardedFirstString);
            String str2 = (String) reader.read(ExperimentFlags.rewardedSecondString);
            String str3 = (String) reader.read(ExperimentFlags.rewardedExtraString);
            // The three ints and the first two strings become the config.
            adConfig = new zzfof(context, adFormat, first, second, third, str, str2);
        } else if (adFormat == AdFormat.Interstitial) {
            ExperimentFlag firstFlag = ExperimentFlags.interstitialFirstInt;
            FlagReader reader = AdSettings.settings.reader;
            int first = (Integer) reader.read(firstFlag);
            int second = (Integer) reader.read(ExperimentFlags.interstitialSecondInt);
            int third = (Integer) reader.read(ExperimentFlags.interstitialThirdInt);
            String str4 = (String) reader.read(ExperimentFlags.interstitialFirstString);
            String str5 = (String) reader.read(ExperimentFlags.interstitialSecondString);
            String str6 = (String) reader.read(ExperimentFlags.interstitialExtraString);
            adConfig = new zzfof(context, adFormat, first, second, third, str4, str5);
        } else if (adFormat == AdFormat.AppOpen) {
            ExperimentFlag firstFlag = ExperimentFlags.appOpenFirstInt;
            FlagReader reader = AdSettings.settings.reader;
            int first = (Integer) reader.read(firstFlag);
            int second = (Integer) reader.read(ExperimentFlags.appOpenSecondInt);
            int third = (Integer) reader.read(ExperimentFlags.appOpenThirdInt);
            String str7 = (String) reader.read(ExperimentFlags.appOpenFirstString);
            String str8 = (String) reader.read(ExperimentFlags.appOpenSecondString);
            String str9 = (String) reader.read(ExperimentFlags.appOpenExtraString);
            adConfig = new zzfof(context, adFormat, first, second, third, str7, str8);
        }
        // For any other format adConfig stays null, and the wrapper is still built and cached.
        TaggedHolder taggedHolder = new TaggedHolder(adConfig);
        AdapterWrapper adapterWrapper = new AdapterWrapper(taggedHolder, new AdapterDelegate(taggedHolder, adListenerSource, actionWrapper));
        this.cache.put(adFormat, adapterWrapper);
        return adapterWrapper;
    }
}
