/*
 * A Callable that builds a Base64 string with a ComposedTask's encoder, chosen by mode. Mode 0
 * fetches version info, signs it under the task's tag inside a trace span, and falls back to
 * encoding a minimal record with duration 4096 when signing rejects its argument. Any other mode
 * encodes a record with duration 16384 straight away. Flags 11 are Base64 NO_PADDING | NO_WRAP |
 * URL_SAFE (1+2+8), which gives URL-safe text with no padding or line breaks.
 */
package unnamed;

import android.util.Base64;

import java.util.concurrent.Callable;

public final class EncodedPayloadTask implements Callable {
    public final byte mode;
    public final ComposedTask source;

    public EncodedPayloadTask(ComposedTask composedTask, byte b) {
        this.mode = b;
        this.source = composedTask;
    }

    @Override
    public final Object call() {
        byte b = this.mode;
        ComposedTask composedTask = this.source;
        switch (b) {
            case 0:
                // Span 101 covers the whole fetch-and-sign step and is ended on both success and
                // failure.
                TraceSpan span = composedTask.dispatcher.newSpan(101);
                Object result;
                try {
                    span.begin();
                    AppVersionInfo appVersionInfoBuild = (AppVersionInfo) composedTask.fetcher.get();
                    String tag = composedTask.tag;
                    PayloadEncoder encoder = composedTask.stateSource;
                    try {
                        result = Base64.encodeToString(((EncodedResult) encoder.sign(tag, appVersionInfoBuild.toByteArray()).get()).toByteArray(), 11);
                    } catch (IllegalArgumentException e) {
                        encoder.getClass();
                        ProfileSettingsWrapper builder = AppVersionInfo.newBuilder();
                        builder.setDurationMillis(4096L);
                        result = Base64.encodeToString(encoder.encode(tag, ((AppVersionInfo) builder.build()).toByteArray(), true), 11);
                    }
                } catch (Throwable error) {
                    try {
                        span.recordError(error);
                        throw error;
                    } finally {
                        span.end();
                    }
                }
                span.end();
                return result;
            default:
                String tag2 = composedTask.tag;
                PayloadEncoder encoder2 = composedTask.stateSource;
                encoder2.getClass();
                ProfileSettingsWrapper builder2 = AppVersionInfo.newBuilder();
                builder2.setDurationMillis(16384L);
                return Base64.encodeToString(encoder2.encode(tag2, ((AppVersionInfo) builder2.build()).toByteArray(), true), 11);
        }
    }
}
