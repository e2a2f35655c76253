/*
 * Declares a binder interface, since it extends Android's IInterface. Every method except
 * setExtras takes no argument and returns a value: strings, lists, a double score or other
 * objects. setExtras is the one method that takes input, a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface RemoteDataService extends IInterface {
    String getAdapterVersion() ;

    List getAvailableAdapters() ;

    String getMediationName() ;

    MediaMetadataCompat2 getSettings() ;

    String getPackageName() ;

    double getScore() ;

    String getCountry();

    String getLanguage();

    NativeAdContent getAdFormat();

    RatingCompat2 getRequestInfo();

    String getErrorMessage();

    PlayerService getSignals();

    void setExtras(Bundle bundle);
    AdsCallback getContextWrapper();
    List getTags();

    AdsCallback getNativeView();
}
