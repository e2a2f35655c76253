/*
 * Declares a cloud recording source whose implementations connect, list recorded clips between two
 * millisecond times, give a URL for a clip, name the storage and disconnect. Each listed clip is a
 * CloudClip made through CloudClipBuilder, which fixes format and timestamp up front and lets
 * chained setters fill the rest. A clip may carry a MediaSourceHandler, a Parcelable factory that
 * turns a Context into a Media3 MediaSource.
 */
package com.dalralix.dvr.camera;

import android.content.Context;
import android.os.Parcelable;

import com.dalralix.dvr.conn.HttpHeader;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;

public interface CommandCloudStorage {

    enum ClipType {
        Video,
        Audio,
        AiPerson,
        AiPet,
        AiVehicle,
        Other
    }

    enum StreamFormat {
        MP4,
        HLS,
        DASH
    }

    /**
     * Fields are final and set only by the private constructor, so the builder is the sole way to
     * create a clip.
     */
    class CloudClip {
        public final String url;
        public final ArrayList<HttpHeader> headers;
        public final String authToken;
        public final ArrayList<HttpHeader> extraHeaders;
        public final int duration;
        public final ClipType type;
        public final StreamFormat format;
        public final MediaSourceHandler mediaSourceHandler;
        public final DataSource.Factory dataSource;
        public final int channel;
        public final long timestamp;

        /**
         * Unset fields keep these defaults: type Video, duration 0, channel 0, and null for url,
         * both header lists, token, handler and data source factory.
         */
        public static class CloudClipBuilder {
            private final StreamFormat format;
            private final long timestamp;
            private ClipType type = ClipType.Video;
            private String url = null;
            private ArrayList<HttpHeader> headers = null;
            private String authToken = null;
            private ArrayList<HttpHeader> extraHeaders = null;
            private int duration = 0;
            private int channel = 0;
            private MediaSourceHandler mediaSourceHandler = null;
            /**
             * Unlike the other fields this one is public, so callers can assign it directly as
             * well as through setDataSource.
             */
            public DataSource.Factory dataSource = null;

            public CloudClipBuilder(StreamFormat format, long timestamp) {
                this.format = format;
                this.timestamp = timestamp;
            }

            /**
             * Each call makes a new clip from the builder's current values, so one builder can
             * produce several clips that share the same list references.
             */
            public CloudClip build() {
                return new CloudClip(this);
            }

            public CloudClipBuilder setChannel(int channel) {
                this.channel = channel;
                return this;
            }

            public CloudClipBuilder setDataSource(DataSource.Factory dataSource) {
                this.dataSource = dataSource;
                return this;
            }

            public CloudClipBuilder setUrl(String url) {
                this.url = url;
                return this;
            }

            public CloudClipBuilder setHeaders(ArrayList<HttpHeader> headers) {
                this.headers = headers;
                return this;
            }

            public CloudClipBuilder setMediaSourceHandler(MediaSourceHandler mediaSourceHandler) {
                this.mediaSourceHandler = mediaSourceHandler;
                return this;
            }

            public CloudClipBuilder setType(ClipType type) {
                this.type = type;
                return this;
            }

            public CloudClipBuilder setDuration(int duration) {
                this.duration = duration;
                return this;
            }

            public CloudClipBuilder setAuthToken(String authToken) {
                this.authToken = authToken;
                return this;
            }

            /**
             * Fills extraHeaders, a list kept separate from the one set by setHeaders.
             */
            public CloudClipBuilder setExtraHeaders(ArrayList<HttpHeader> headers) {
                this.extraHeaders = headers;
                return this;
            }
        }

        /**
         * Copies references without checks, so a null url is accepted and later changes to a
         * caller's header list show through in the clip.
         */
        private CloudClip(CloudClipBuilder builder) {
            this.format = builder.format;
            this.type = builder.type;
            this.timestamp = builder.timestamp;
            this.url = builder.url;
            this.headers = builder.headers;
            this.authToken = builder.authToken;
            this.extraHeaders = builder.extraHeaders;
            this.duration = builder.duration;
            this.channel = builder.channel;
            this.mediaSourceHandler = builder.mediaSourceHandler;
            this.dataSource = builder.dataSource;
        }
    }

    /**
     * Being Parcelable lets a handler be written to a Parcel, for example inside a Bundle,
     * alongside the clip.
     */
    interface MediaSourceHandler extends Parcelable {
        MediaSource createMediaSource(Context context);
    }

    void connect();

    /**
     * Failures while fetching the list surface as IOException rather than an empty result.
     */
    ArrayList<CloudClip> getRecordings(long timeFromMs, long timeToMs, int typeIndex) throws IOException;

    void disconnect();

    String getClipUrl(CloudClip clip);

    String getStorageName();
}
