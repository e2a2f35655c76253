/*
 * Picks media decoders for a MIME type. getDecoders fetches the platform list through
 * CodecListProvider and caches it per MIME. The synchronized instance methods then filter that
 * list. getHardwareDecoders drops everything for AVC and HEVC on listed models or matching SoCs,
 * and skips names with listed prefixes. getSecureDecoders keeps only the secure entries.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CodecSelector {
    public static final CodecSelector INSTANCE = new CodecSelector();

    public static final HashMap<String, List<CodecInfo>> cache = new HashMap<>();
    /**
     * The log tag is the simple name of DecoderPolicy, not of this class.
     */
    public static final String TAG = DecoderPolicy.class.getSimpleName();

    public static final Set<String> blacklistedModels = ArraysUtil.toSet(new String[] {
        "Pixel 4",
        "Pixel 4a",
        "Pixel 4 XL",
        "Pixel 5a",
        "SM-G975U",
        "moto g pure",
        "T601DL",
        "C12",
        "L10",
        "EP103B"
    });

    /** Decoder component name prefixes whose hardware decoders are skipped. */
    public static final List<String> blacklistedDecoderPrefixes = ListsUtil.listOf(new String[] {
        // OMX / Codec2
        "omx." + "sprd" + ".",
        "c2." + "sprd" + "."
    });

    /**
     * Returns list of all decoders for given MIME.
     *
     * @param mime mime type to query for decoders.
     */
    public static List<CodecInfo> getDecoders(String mime) {
        // Only a non-empty cached list counts as a hit. An empty list, including the one stored
        // after a failed query, makes the next call query again.
        List<CodecInfo> caps = cache.get(mime);
        if (caps != null && !caps.isEmpty()) {
            return caps;
        }

        try {
            caps = CodecListProvider.getDecoderInfos(mime, false, false);
        } catch (Exception error) {
            // A query exception is logged and replaced by an empty list, so callers get a list
            // instead of the exception.
            Log.e(TAG, "Failed to initialize '" + mime + "' decoders list (" + error.getMessage() + ")", error);
            caps = new ArrayList<>();
        }
        cache.put(mime, caps);

        return caps;
    }

    public static boolean isUnisocSoc() {
        String hardware = Build.HARDWARE;
        // Null Build values become empty strings so the lowercasing and searches below never see
        // null.
        if (hardware == null) {
            hardware = "";
        }
        hardware = hardware.toLowerCase(Locale.ROOT);

        String board = Build.BOARD;
        if (board == null) {
            board = "";
        }
        board = board.toLowerCase(Locale.ROOT);

        String socManufacturer = "";
        // Build.SOC_MANUFACTURER exists only from API 31. On older devices it stays empty, so the
        // last two checks are false.
        if (Build.VERSION.SDK_INT >= 31) {
            socManufacturer = Build.SOC_MANUFACTURER;
            if (socManufacturer == null) {
                socManufacturer = "";
            }
            socManufacturer = socManufacturer.toLowerCase(Locale.ROOT);
        }

        // One match is enough: a hardware prefix, or a substring in hardware, board or SoC
        // manufacturer.
        return TextUtils2.startsWith(hardware, "ums", false)
            || TextUtils2.startsWith(hardware, "sp986", false)
            || TextSearch.contains(hardware, "unisoc", false)
            || TextSearch.contains(hardware, "sprd", false)
            || TextSearch.contains(board, "unisoc", false)
            || TextSearch.contains(board, "sprd", false)
            || TextSearch.contains(socManufacturer, "unisoc", false)
            || TextSearch.contains(socManufacturer, "spreadtrum", false);
    }

    /**
     * Returns list of available hardware decoders.
     *
     * @param mime mime type to access decoders for.
     */
    public final synchronized List<CodecInfo> getHardwareDecoders(String mime) {
        List<CodecInfo> caps = getDecoders(mime);
        // The model and SoC checks apply only to these two exact MIME strings; other types go
        // straight to filtering.
        boolean isVideoCodec = (mime.equals("video/avc") || mime.equals("video/hevc"));
        if (isVideoCodec && (blacklistedModels.contains(Build.MODEL) || isUnisocSoc())) {
            Log.w(TAG, "Hardware decoders disabled for mime=" + mime + " (model=" + Build.MODEL + ", hardware=" + Build.HARDWARE + ")");
            // getDecoders has already run and filled the cache before this shared empty list is
            // returned.
            return (List) EmptyItems.INSTANCE;
        }

        ArrayList<CodecInfo> hwDecoders = new ArrayList<>();
        for (CodecInfo codecInfo : caps) {
            if (codecInfo.hardwareAccelerated) {
                if (isBlacklistedDecoderName(codecInfo.name)) {
                    Log.w(TAG, "Skip blacklisted hw decoder '" + codecInfo.name + "' (mime=" + mime + ")");
                    continue;
                }
                hwDecoders.add(codecInfo);
            }
        }
        return hwDecoders;
    }

    private static boolean isBlacklistedDecoderName(String codecName) {
        // The prefixes are stored in lowercase, so the match is case-insensitive: "OMX.SPRD.X"
        // becomes "omx.sprd.x" and matches "omx.sprd.".
        String name = codecName.toLowerCase(Locale.ROOT);

        List<String> prefixes = blacklistedDecoderPrefixes;
        if (prefixes == null || prefixes.isEmpty()) {
            return false;
        }

        for (String prefix : prefixes) {
            if (TextUtils2.startsWith(name, prefix, false)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns list of available hardware secure decoders.
     *
     * @param mime mime type to access decoders for.
     */
    public final synchronized ArrayList<CodecInfo> getSecureDecoders(String mime) {
        // No model or SoC check is applied here, and a new list is built on each call.
        List<CodecInfo> allDecoders = getDecoders(mime);
        ArrayList<CodecInfo> secureDecoders = new ArrayList<>();
        for (CodecInfo codecInfo : allDecoders) {
            if (codecInfo.secure) {
                secureDecoders.add(codecInfo);
            }
        }
        return secureDecoders;
    }
}
