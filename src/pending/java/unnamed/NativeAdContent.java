/*
 * Binder interface through which a native ad's text fields, images, extras bundle and video
 * controller are read.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzv;

import java.util.List;

public interface NativeAdContent extends IInterface {

    String getHeadline();

    String getCallToAction();

    List getImages();

    String getAdvertiser();

    Bundle getExtras();

    zzv getVideoController();
}
