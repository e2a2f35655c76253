/*
 * Feature check whose isSupported result depends on featureType. Type 0 needs base support and a
 * WebView package whose long version code reaches a fixed minimum; type 1 needs base support and
 * MULTI_PROCESS, then asks the WebView glue whether multi-process is enabled; any other type needs
 * MULTI_PROFILE before base support is checked.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import java.util.WeakHashMap;

public final class WebViewMultiProcessFeature extends BaseFeature {
    public final byte featureType;

    public WebViewMultiProcessFeature(String str, String str2, byte type) {
        this.featureType = type;
        // The base class always receives type 2, whatever featureType is.
        super(str, str2, (byte) 2);
    }

    @Override
    public final boolean isSupported() {
        boolean supported = false;
        switch (this.featureType) {
            case 0:
                if (super.isSupported()) {
                    WeakHashMap registry = WebViewRegistry.views;
                    PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
                    // With no current WebView package the feature is reported as unsupported.
                    if (currentWebViewPackage != null) {
                        return currentWebViewPackage.getLongVersionCode() >= 636700000;
                    }
                    return false;
                }
                return false;
            case 1:
                if (super.isSupported() && FeatureSupport.isFeatureSupported("MULTI_PROCESS")) {
                    WeakHashMap viewRegistry = WebViewRegistry.views;
                    if (FeatureSupport.glue.isAvailable()) {
                        supported = WebViewGlue.factory.getStatics().isMultiProcessEnabled();
                        return supported;
                    }
                    // When the glue is unavailable, type 1 throws the exception from
                    // FeatureSupport.unsupported() instead of returning false.
                    throw FeatureSupport.unsupported();
                }
                return false;
            default:
                if (FeatureSupport.isFeatureSupported("MULTI_PROFILE")) {
                    return super.isSupported();
                }
                return false;
        }
    }
}
