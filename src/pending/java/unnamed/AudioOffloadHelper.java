/*
 * Decides whether the device can play a given audio format through hardware offload and reports
 * the answer as a flag set. Both query methods follow the same path. They require SDK 29 and a
 * sample rate other than -1, and they look up variable-rate offload support once and cache it.
 * They then map the MIME type to an encoding, build an AudioFormat, and ask AudioManager through
 * the newest API the running SDK offers. Any failed step returns the default flags. The methods
 * differ in their input and output types, and getFormatOffloadSupport checks each encoding's
 * minimum SDK itself. The helper can also hold one duration-scale listener, which
 * clearDurationScaleListener unregisters.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Build;

public final class AudioOffloadHelper {
    /**
     * Holds the application Context from the two-argument constructor, which may be null;
     * clearDurationScaleListener casts it to DurationScaleWatcher instead, so that method needs
     * the field to hold a watcher.
     */
    public Object context;
    /**
     * Null until the first query, then a Boolean shared by both query methods, so the AudioManager
     * parameter is read at most once while the field is not reset.
     */
    public Object offloadVariableRateCache;

    public AudioOffloadHelper(Context context, byte variant) {
        // Keeps the application context, not the one passed in; a null context stays null, and
        // later queries then count variable-rate offload as unsupported.
        this.context = context != null?context.getApplicationContext(): (Context)null;
    }

    public final DeviceFlags getOffloadSupport(AudioAttributesProvider attributesProvider, androidx.media3.common.b mediaFormat) {
        // getClass() on each argument throws NullPointerException early when that argument is
        // null.
        mediaFormat.getClass();
        int sampleRate = mediaFormat.L;
        attributesProvider.getClass();
        // Below SDK 29, or with a sample rate of -1, the query is skipped and the default flags
        // are returned.
        if (Build.VERSION.SDK_INT >= 29 && sampleRate != -1) {
            Context appContext = (Context) this.context;
            Boolean cached = (Boolean) this.offloadVariableRateCache;
            boolean offloadVariableRate;
            // A cached answer wins. Otherwise the result, including false for a missing context,
            // is stored so that later calls from either method reuse it.
            if (cached != null) {
                offloadVariableRate = cached;
            } else {
                boolean supported;
                if (appContext != null) {
                    String parameters = MediaTypes2.getAudioManager(appContext).getParameters("offloadVariableRateSupported");
                    // Only the exact reply offloadVariableRateSupported=1 counts as support; null
                    // or any other text gives false.
                    supported = parameters != null && parameters.equals("offloadVariableRateSupported=1");
                } else {
                    supported = false;
                }

                offloadVariableRate = supported;
                this.offloadVariableRateCache = supported;
            }

            String mimeType = mediaFormat.p;
            mimeType.getClass();
            int encoding = AudioMimeTypes.getEncoding(mimeType, mediaFormat.l);
            // An encoding of 0 from the MIME lookup, or one that needs a newer SDK than the
            // running one, gives the default flags.
            if (encoding != 0 && Build.VERSION.SDK_INT >= CrcUtil.getMinSdkForEncoding(encoding)) {
                int channelMask = mediaFormat.K;
                // -1 means no explicit mask, so one is derived through CrcUtil.getChannelMask; a
                // resulting 0 gives the default flags.
                if (channelMask == -1) {
                    channelMask = CrcUtil.getChannelMask(mediaFormat.J);
                }

                if (channelMask == 0) {
                    return DeviceFlags.DEFAULT_FLAGS;
                }

                AudioFormat audioFormat;
                // AudioFormat.Builder rejects invalid combinations with IllegalArgumentException,
                // and that is treated as no offload.
                try {
                    audioFormat = new AudioFormat.Builder()
                            .setSampleRate(sampleRate)
                            .setChannelMask(channelMask)
                            .setEncoding(encoding)
                            .build();
                } catch (IllegalArgumentException illegalArgumentException) {
                    return DeviceFlags.DEFAULT_FLAGS;
                }

                // Each branch returns, so the older APIs below run only on lower SDK levels.
                if (Build.VERSION.SDK_INT >= 33) {
                    int directPlaybackSupport = AudioManager.getDirectPlaybackSupport(audioFormat, attributesProvider.getAudioAttributes());
                    // Bit 1 of the direct-playback result means offload is supported, and without
                    // it the default flags are returned. Gapless needs both low bits, so 3 sets
                    // verifyDialogShown while 1 alone leaves it false.
                    if ((directPlaybackSupport & 1) == 0) {
                        return DeviceFlags.DEFAULT_FLAGS;
                    }
                    boolean directGaplessSupported = (directPlaybackSupport & 3) == 3;
                    CameraLoginDialogs builder = new CameraLoginDialogs();
                    builder.loginInProgress = true;
                    builder.verifyDialogShown = directGaplessSupported;
                    builder.secondaryOffloadEnabled = offloadVariableRate;
                    return builder.build();
                }

                if (Build.VERSION.SDK_INT >= 31) {
                    int playbackOffloadSupport = AudioManager.getPlaybackOffloadSupport(audioFormat, attributesProvider.getAudioAttributes());
                    // 0 means not supported. 1 and 2 both pass, and 2 means gapless offload.
                    if (playbackOffloadSupport == 0) {
                        return DeviceFlags.DEFAULT_FLAGS;
                    }
                    CameraLoginDialogs builder = new CameraLoginDialogs();
                    // Only SDK 31 and 32 reach this branch, because SDK 33 returned above, so the
                    // SDK > 32 test is false and verifyDialogShown ends up false here.
                    boolean result = Build.VERSION.SDK_INT > 32 && playbackOffloadSupport == 2;
                    builder.loginInProgress = true;
                    builder.verifyDialogShown = result;
                    builder.secondaryOffloadEnabled = offloadVariableRate;
                    return builder.build();
                }

                // SDK 29 and 30 offer only a yes/no check, so verifyDialogShown is not set.
                if (!AudioManager.isOffloadedPlaybackSupported(audioFormat, attributesProvider.getAudioAttributes())) {
                    return DeviceFlags.DEFAULT_FLAGS;
                }
                CameraLoginDialogs builder = new CameraLoginDialogs();
                builder.loginInProgress = true;
                builder.secondaryOffloadEnabled = offloadVariableRate;
                return builder.build();
            }
            // Reached when the encoding is 0 or needs a newer SDK.
            return DeviceFlags.DEFAULT_FLAGS;
        }
        // Reached below SDK 29 or with a -1 sample rate.
        return DeviceFlags.DEFAULT_FLAGS;
    }

    /**
     * Makes the same decision as getOffloadSupport for a Format2 and returns a FlagSet built with
     * buildAlternate, with each step written out inline.
     */
    public final FlagSet getFormatOffloadSupport(final AudioAttributesHolder attributesSource, final Format2 mediaFormat) {
        mediaFormat.getClass();
        attributesSource.getClass();
        if (Build.VERSION.SDK_INT >= 29) {
            int sampleRate = mediaFormat.sampleRate;
            if (sampleRate != -1) {
                Context appContext = (Context) this.context;
                Boolean cached = (Boolean) this.offloadVariableRateCache;
                boolean cacheAvailable = cached != null;
                boolean offloadVariableRate;
                if (cacheAvailable) {
                    offloadVariableRate = cached;
                } else {
                    // The initial true is always replaced: by the parameter check when a context
                    // exists, or by false when it does not.
                    boolean supported = true;
                    if (appContext != null) {
                        AudioManager audioManager = CameraUtil.getAudioManager(appContext);

                        {
                            String parameters = audioManager.getParameters("offloadVariableRateSupported");
                            boolean result;
                            if (parameters != null && parameters.equals("offloadVariableRateSupported=1")) {
                                result = true;
                            } else {
                                result = false;
                            }

                            supported = result;
                        }
                    } else {
                        supported = false;
                    }

                    offloadVariableRate = supported;
                    this.offloadVariableRateCache = supported;
                }

                String mimeType = mediaFormat.sampleMimeType;
                mimeType.getClass();
                int offloadEncoding = MimeTypeHelper.getEncoding(mimeType, mediaFormat.codecs);
                int minSdkVersion;
                // Maps each encoding value to the lowest SDK level that accepts it. An unlisted
                // value gets Integer.MAX_VALUE, which no SDK_INT reaches. For example, encoding 20
                // needs 30, so on SDK 29 this returns the default flags.
                switch (offloadEncoding) {
                    case 2:
                    case 3:
                        minSdkVersion = 3;
                        break;
                    case 4:
                    case 5:
                    case 6:
                        minSdkVersion = 21;
                        break;
                    case 7:
                    case 8:
                        minSdkVersion = 23;
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                        minSdkVersion = 28;
                        break;
                    case 14:
                        minSdkVersion = 25;
                        break;
                    case 20:
                        minSdkVersion = 30;
                        break;
                    case 21:
                    case 22:
                        minSdkVersion = 31;
                        break;
                    case 30:
                    case 31:
                        minSdkVersion = 34;
                        break;
                    default:
                        minSdkVersion = Integer.MAX_VALUE;
                        break;
                }

                // Encoding 0 maps to Integer.MAX_VALUE and already fails the SDK test; the second
                // condition excludes it as well.
                if (Build.VERSION.SDK_INT >= minSdkVersion && offloadEncoding != 0) {
                    int channelMask = mediaFormat.channelMask;
                    if (channelMask == -1) {
                        channelMask = CommonConstants.getChannelMask(mediaFormat.channelCount);
                    }

                    if (channelMask == 0) {
                        return FlagSet.DEFAULT;
                    } else {
                        AudioFormat audioFormat;
                        try {
                            audioFormat = new AudioFormat.Builder()
                                    .setSampleRate(sampleRate)
                                    .setChannelMask(channelMask)
                                    .setEncoding(offloadEncoding)
                                    .build();
                        } catch (IllegalArgumentException ignored) {
                            return FlagSet.DEFAULT;
                        }

                        // Same bit tests as in getOffloadSupport: bit 1 is required, and
                        // verifyDialogShown needs both low bits.
                        if (Build.VERSION.SDK_INT >= 33) {
                            int directPlaybackSupport = AudioManager.getDirectPlaybackSupport(audioFormat, attributesSource.getAudioAttributes());
                            if ((directPlaybackSupport & 1) == 0) {
                                return FlagSet.DEFAULT;
                            } else {
                                boolean directGaplessSupported = (directPlaybackSupport & 3) == 3;
                                CameraLoginDialogs builder = new CameraLoginDialogs();
                                builder.loginInProgress = true;
                                builder.verifyDialogShown = directGaplessSupported;
                                builder.secondaryOffloadEnabled = offloadVariableRate;
                                return builder.buildAlternate();
                            }
                        } else if (Build.VERSION.SDK_INT >= 31) {
                            int playbackOffloadSupport = AudioManager.getPlaybackOffloadSupport(audioFormat, attributesSource.getAudioAttributes());
                            if (playbackOffloadSupport == 0) {
                                return FlagSet.DEFAULT;
                            } else {
                                CameraLoginDialogs builder = new CameraLoginDialogs();
                                boolean result = false;
                                // Only SDK 31 and 32 reach here, so this stays false.
                                if (Build.VERSION.SDK_INT > 32 && playbackOffloadSupport == 2) {
                                    result = true;
                                }

                                builder.loginInProgress = true;
                                builder.verifyDialogShown = result;
                                builder.secondaryOffloadEnabled = offloadVariableRate;
                                return builder.buildAlternate();
                            }
                        } else if (Build.VERSION.SDK_INT >= 29) {
                            // Yes/no check only, so verifyDialogShown is not set.
                            if (!AudioManager.isOffloadedPlaybackSupported(audioFormat, attributesSource.getAudioAttributes())) {
                                return FlagSet.DEFAULT;
                            } else {
                                CameraLoginDialogs builder = new CameraLoginDialogs();
                                builder.loginInProgress = true;
                                builder.secondaryOffloadEnabled = offloadVariableRate;
                                return builder.buildAlternate();
                            }
                        } else {
                            return FlagSet.DEFAULT;
                        }
                    }
                } else {
                    return FlagSet.DEFAULT;
                }
            } else {
                return FlagSet.DEFAULT;
            }
        } else {
            return FlagSet.DEFAULT;
        }
    }

    public AudioOffloadHelper() {
    }

    public final boolean clearDurationScaleListener() {
        // Unregisters the watcher held in context, clears the field and returns whether the
        // platform reported a removal. The cast throws ClassCastException if context holds
        // anything other than a DurationScaleWatcher.
        boolean drawableUnregistered = ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleWatcher) this.context);
        this.context = null;
        return drawableUnregistered;
    }
}
