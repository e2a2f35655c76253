/*
 * Reacts to ad text responses: empty text is ignored, otherwise the text is handed to the
 * manager's handleText together with the stored context. Failures are ignored.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzcch;

public final class AdTextLoader implements AdEventListener {
    public final Context context;
    public final AdTextManager loader;

    @Override
    public final void onFailure(zzcch zzcch2) {
    }

    public AdTextLoader(Context context, AdTextManager manager) {
        this.context = context;
        this.loader = manager;
    }

    @Override
    public final void onTextReady(ComponentScope aidlAnnotation) {
        String string = ((AdTextDetails)aidlAnnotation.response.details).text;
        if (TextUtils.isEmpty((CharSequence)string)) return;
        AdTextManager manager = this.loader;
        Context ctx = this.context;
        manager.getClass();
        // When the experiment flag, the manager's enabled state and device support all pass, the
        // manager's lock is taken and released with nothing inside; handleText below runs either
        // way.
        if (((Boolean) AdSettings.INSTANCE.flags.get(ExperimentFlags.textFlag)).booleanValue() && manager.isEnabled(ctx) && AdTextManager.isSupported(ctx)) {
            Object lock = manager.lock;
            synchronized (lock) {

            }
        }
        
        manager.handleText(ctx, "", string, null);
        
    }
}
