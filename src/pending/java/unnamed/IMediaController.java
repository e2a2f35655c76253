/*
 * Android IInterface declaring a media controller's queries, such as mute state, status, a state
 * Bundle, position, duration, metadata, rating and volume. It also declares calls that take or
 * return AdsCallback objects, plus refresh and release; implementations supply all behavior.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface IMediaController extends IInterface {

    boolean isMute();

    boolean getStatus();

    Bundle getState();

    float getPlaybackPosition();

    void setFocus(AdsCallback callback);

    void bindViews(AdsCallback first, AdsCallback second, AdsCallback third);

    void refresh();

    String getName();

    List getItems();

    float getDuration();

    String getTitle();

    MediaMetadataCompat2 getMetadata();

    String getDescription();

    double getRating();

    String getLabel();

    String getSource();

    void detach(AdsCallback callback);

    AdsCallback getPackage();

    String getText();

    PlayerService getPlaybackState();

    AdsCallback getQueue();

    RatingCompat2 getRatingInfo();

    float getVolume();

    AdsCallback getHandle();

    void release();
}
