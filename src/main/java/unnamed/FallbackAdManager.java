package unnamed;

import com.dalralix.dvr.activity.LiveViewActivity;

/** The ad manager used when no ad SDK is available (AdSupport.available false): it never loads or shows an ad. */
public final class FallbackAdManager implements LiveViewController {
    public LiveViewActivity activity;

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void attach(LiveViewActivity host) {
        this.activity = host;
    }

    @Override
    public void detach() {
        this.activity = null;
    }
}
