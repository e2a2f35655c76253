/*
 * Turns a configuration string into a list of camera surface combinations and keeps only those
 * that parse completely. The input is split on '|' and trimmed, and empty pieces are dropped. Each
 * piece must match PATTERN, may name a camera before '=', and lists comma-separated format:size
 * configs. A config that fails logs an error and rejects its whole combination. Valid configs are
 * grouped into a PermutationMatcher and wrapped in a CameraCombination.
 */
package unnamed;

import android.util.Log;

import androidx.camera.camera2.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * A class to parse a string to surface combinations.
 *
 * <p>The string must represent one or more surface combinations. If there is more than one
 * surface combination, the string must separate each surface combinations with a '|' symbol. Each
 * surface combination must obey the following format.
 *
 * <br>Format: [camera ID=]`surfaceConfig1`, `surfaceConfig2`, `surfaceConfig3` ...
 *
 * <p>Each surface config must obey the following format.
 *
 * <br>Format: `format`:`size`
 *
 * <p>A format and size should be specified to represent a single surface config, separated by
 * colon. If there is any typo that breaks the format, the whole combination will fail to be parsed.
 */
public final class SurfaceCombinationParser {

    /**
     * Assigned once in the constructor, in input order. A null or empty input yields
     * EmptyList.INSTANCE.
     */
    public final List<CameraCombination> combinations;

    public SurfaceCombinationParser(String surfaceCombinationString) {
        if (surfaceCombinationString != null && surfaceCombinationString.length() != 0) {
            Iterable splitStrings = StringUtils.split(surfaceCombinationString, new String[]{"|"}, 6);
            Collection trimmedStrings = new ArrayList(CollectionUtils2.sizeOf(splitStrings, 10));
            for (Object item : splitStrings) {
                String stringI = (String) item;
                trimmedStrings.add(StringUtils.trim(stringI).toString());
            }
            List surfaceCombinationStrings = (List) trimmedStrings;

            Collection nonEmptyStrings = new ArrayList();
            for (Object element : surfaceCombinationStrings) {
                String it = (String) element;
                // Drops pieces that are empty after trimming, such as those produced by "a:b||c:d"
                // or a trailing '|'.
                if (it.length() > 0) {
                    nonEmptyStrings.add(element);
                }
            }
            List trimmedSurfaceCombinationStrings = (List) nonEmptyStrings;

            Collection parsedCombinations = new ArrayList();
            for (Object combinationElement : trimmedSurfaceCombinationStrings) {
                String scsString = (String) combinationElement;
                CameraCombination parsed;
                // Tested against the trimmed piece. For example, "1=a:b, c:d" matches, but "1 =
                // a:b" does not, because the expression allows no spaces around '=' or ':'.
                if (PATTERN.matches(scsString)) {
                    String cameraId = null;
                    String configsString = scsString;
                    // The expression allows at most one '=', so the text splits into a trimmed
                    // camera id and the config list.
                    if (StringUtils.contains(scsString, "=", false)) {
                        List split = StringUtils.split(scsString, new String[]{"="}, 2);
                        String trim = StringUtils.trim((String) split.get(0)).toString();
                        configsString = StringUtils.trim((String) split.get(1)).toString();
                        cameraId = trim;
                    }

                    List splitConfigs = StringUtils.split(configsString, new String[]{","}, 6);
                    Collection trimmedConfigs = new ArrayList(CollectionUtils2.sizeOf(splitConfigs, 10));
                    for (Object configItem : splitConfigs) {
                        String configStringI = (String) configItem;
                        trimmedConfigs.add(StringUtils.trim(configStringI).toString());
                    }
                    List configStrings = (List) trimmedConfigs;

                    Collection nonEmptyConfigs = new ArrayList();
                    for (Object configItem : configStrings) {
                        String it = (String) configItem;
                        if (it.length() > 0) {
                            nonEmptyConfigs.add(configItem);
                        }
                    }

                    List configs = new ArrayList(
                            CollectionUtils2.sizeOf(nonEmptyConfigs, 10));
                    boolean allValid = true;
                    for (Object configItem : nonEmptyConfigs) {
                        String configString = (String) configItem;
                        SurfaceConfig configI = null;
                        // A config needs exactly two ':'-separated parts; anything else is logged
                        // and leaves configI null.
                        List parts = StringUtils.split(configString, new String[]{":"}, 6);
                        if (parts.size() != 2) {
                            if (LogUtil.isLoggable(6, "CXCP")) {
                                Log.e("CXCP", MessageBuilder2.format("Invalid surface config format '", configString, "' in '", scsString, "'."));
                            }
                        } else {
                            try {
                                String format = StringUtils.trim((String) parts.get(0)).toString();
                                Locale US = Locale.US;
                                // Upper-casing under Locale.US makes names case-insensitive, so
                                // "priv" and "PRIV" give the same lookup, without locale-specific
                                // case rules.
                                format = format.toUpperCase(US);
                                // valueOf throws IllegalArgumentException for an unknown name; the
                                // catch below logs the valid names and leaves configI null.
                                FormatType a = FormatType.valueOf(format);

                                String size = StringUtils.trim((String) parts.get(1)).toString();
                                size = size.toUpperCase(US);
                                SizeType b = SizeType.valueOf(size);

                                configI = CameraNetworkUtils.create(a, b,
                                        SurfaceConfig.DEFAULT_SIZE);
                            } catch (Exception e) {
                                if (LogUtil.isLoggable(6, "CXCP")) {
                                    Log.e("CXCP", Strings.builderOf(
                                            "Failed to parse config '", configString, "' in '", scsString, "'. Valid types: ")
                                            .append(FormatType.VALID_TYPES).append(", Valid sizes: ")
                                            .append(SizeType.VALID_SIZES).toString(), e);
                                }
                            }
                        }


                        // A null configI from either failure path stops the loop at once.
                        if (configI != null) {
                            configs.add(configI);
                        } else {
                            // A single invalid config rejects the whole combination
                            allValid = false;
                            break;
                        }
                    }
                    List validConfigs = (List) configs;

                    CameraCombination combination = null;
                    // A combination is built only if every config parsed and there was at least
                    // one; otherwise parsed becomes null.
                    if (allValid && !validConfigs.isEmpty()) {
                        PermutationMatcher groupedSurfaceConfig =
                                new PermutationMatcher();
                        for (Object config : validConfigs) {
                            groupedSurfaceConfig.addEntry((SurfaceConfig) config);
                        }
                        if (LogUtil.isLoggable(4, "CXCP")) {
                            String cameraIdMessage = cameraId != null ? " for camera " + cameraId : "";
                            Log.i("CXCP", "Parsed extra surface combination '" + configsString + "'" + cameraIdMessage);
                        }
                        // cameraId stays null when the piece had no "id=" prefix.
                        combination = new CameraCombination(cameraId, groupedSurfaceConfig);
                    }
                    parsed = combination;

                } else {
                    if (LogUtil.isLoggable(6, "CXCP")) {
                        Log.e("CXCP", "Invalid surface combination format: '" + scsString + "'");
                    }
                    parsed = null;
                }

                // Rejected combinations are skipped individually, so one bad entry leaves the
                // others intact.
                if (parsed != null) {
                    parsedCombinations.add(parsed);
                }
            }

            combinations = (List) parsedCombinations;
        } else {
            combinations = EmptyList.INSTANCE;
        }
    }

    /**
     * Looked up from the global QuirkSettings each time a parser is constructed; Java runs field
     * initializers before the constructor body.
     */
    public final ExtraSupportedSurfaceCombinationsQuirk quirk = (ExtraSupportedSurfaceCombinationsQuirk) QuirkSettings.getInstance()
            .get(ExtraSupportedSurfaceCombinationsQuirk.class);

    /**
     * An optional alphanumeric id and '=', then one or more format:size pairs of letters, digits
     * or '_'. Commas separate the pairs, optionally followed by whitespace, and the expression is
     * anchored at both ends.
     */
    public static final PatternHolder PATTERN = new PatternHolder("^(([a-zA-Z0-9]+)=)?([a-zA-Z0-9_]+:[a-zA-Z0-9_]+)(,\\s*[a-zA-Z0-9_]+:[a-zA-Z0-9_]+)*$");
}
