/*
 * Holds a source id and a URL, survives parceling, and given a Context builds a playback source
 * object for that URL. B chains several objects from a fixed user agent, 8000 ms read and connect
 * timeouts, the application context and sourceId. It then pairs them with a media item made from
 * url. CREATOR and writeToParcel keep the two strings in the same order, so an instance can cross
 * a Parcel and be rebuilt before B is called.
 */
package com.dalralix.dvr.protocols;

import B4.I_2;
import B4.J_2;

import W4.q_2;
import W4.s_2;
import W4.u_2;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalralix.dvr.camera.CommandCloudStorage;
import com.google.android.gms.internal.ads.Th;

import java.util.Collections;
import java.util.List;

class YiMediaSourceHandler implements CommandCloudStorage.MediaSourceHandler {

    /**
     * Reads sourceId and then url, which is the order writeToParcel writes them; either may be
     * null, because writeString accepts null.
     */
    public final static Parcelable.Creator<YiMediaSourceHandler> CREATOR = new Parcelable.Creator<YiMediaSourceHandler>() {
        @Override
        public YiMediaSourceHandler createFromParcel(Parcel source) {
            YiMediaSourceHandler obj = new YiMediaSourceHandler();
            obj.sourceId = source.readString();
            obj.url = source.readString();
            return obj;
        }

        @Override
        public YiMediaSourceHandler[] newArray(int size) {
            return new YiMediaSourceHandler[size];
        }
    };

    public String sourceId;
    public String url;

    public YiMediaSourceHandler() { }

    @Override
    public I_2 B(Context context) {
        String userAgent = "yihome/4.70.1_20200727 (Nexus 6P; Android 8.1.0; en-US)";
        int readTimeoutMillis = 8000;
        int connectTimeoutMillis = 8000;

        Th th = new Th();
        // Only the application context goes into the objects built here; the caller's context
        // itself is passed to none of them.
        Context applicationContext = context.getApplicationContext();
        s_2 httpDataSourceFactory = new s_2(
                userAgent,
                readTimeoutMillis,
                connectTimeoutMillis,
                th);
        q_2 defaultDataSourceFactory = new q_2(applicationContext, httpDataSourceFactory);
        // sourceId is attached at this step, around the chain built above; url is used only for
        // the media item below.
        e2.g_2 dataSourceFactory = new e2.g_2(defaultDataSourceFactory, sourceId);
        g4.f_2 extractorsFactory = new g4.f_2();
        J_2 j_ = new J_2(extractorsFactory);
        u_2 loadErrorHandlingPolicy = new u_2();

        // Empty lists mean no stream keys and no subtitles.
        List streamKeys = Collections.emptyList();
        List subtitles = Collections.emptyList();
        Uri uri = Uri.parse(url);
        com.google.android.exoplayer2.i_2.f_2 playbackProperties = null;
        // If parse gives null, the properties stay null and the media item is built without them.
        if (uri != null) {
            playbackProperties = new com.google.android.exoplayer2.i_2.f_2(uri, null, null, null, streamKeys, null, subtitles);
        }
        // The media item gets an empty id; its remaining arguments are fixed values.
        com.google.android.exoplayer2.i_2 mediaItem = new com.google.android.exoplayer2.i_2("",
                new com.google.android.exoplayer2.i_2.c_2(Long.MIN_VALUE), playbackProperties,
                new com.google.android.exoplayer2.i_2.e_2(-9223372036854775807L, -9223372036854775807L,
                        -9223372036854775807L, -3.4028235E38F, -3.4028235E38F), com.google.android.exoplayer2.j.s);
        com.google.android.exoplayer2.drm.d_2 drmSessionManager = com.google.android.exoplayer2.drm.d_2.a;
        // A new object is assembled on every call, using the static instance d_2.a as one
        // argument.
        I_2 mediaSource = new I_2(mediaItem, dataSourceFactory, j_, drmSessionManager, loadErrorHandlingPolicy, 1048576);
        return mediaSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceId);
        dest.writeString(url);
    }
}
