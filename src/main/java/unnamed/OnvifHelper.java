/*
 * Speaks ONVIF SOAP to a camera. Each public method builds one request body, sends it through
 * OnvifHttp.sendRequest and reads values out of the XML reply, either with the string-marker
 * searches of IntParser2 or with the compiled regexes held below. No XML parser is used. A PtzInfo
 * is built across three calls: getDeviceCapabilities creates it with every range set to
 * Float.MIN_VALUE, getProfiles stores the node token and limits from the first PTZ configuration,
 * and loadPtzNode sends that node token in GetNode to fill the velocity and translation ranges, so
 * getProfiles has to run on the same object before loadPtzNode. Most queries return null when the
 * reply lacks the expected element, while most setters report success by finding their response
 * element name in the reply. The remaining static helpers turn UTC offsets and time zone
 * transition rules into POSIX-style text and map transport codes to ONVIF stream and protocol
 * names.
 */
package unnamed;

import kotlin.text.StringsKt;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.zone.ZoneOffsetTransitionRule;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly. The compiled
 * patterns below are its only shared state and are used by every caller.
 */
public abstract class OnvifHelper {
    /**
     * Each of these patterns accepts an optional namespace prefix such as "tds:" on both tags and
     * captures the element text lazily, so each match ends at the nearest closing tag of that
     * name. Kotlin Regex built without options does not let "." cross a line break, so content
     * spread over several lines is not matched.
     */
    public static final Regex SCOPES_PATTERN = new Regex("<(?:\\w+:)?Scopes>(.*?)</(?:\\w+:)?Scopes>");
    public static final Regex SCOPE_DEF_PATTERN = new Regex("<(?:\\w+:)?ScopeDef>(.*?)</(?:\\w+:)?ScopeDef>");
    public static final Regex SCOPE_ITEM_PATTERN = new Regex("<(?:\\w+:)?ScopeItem>(.*?)</(?:\\w+:)?ScopeItem>");
    public static final Regex SERVICE_PATTERN = new Regex("<(?:\\w+:)?Service>(.*?)</(?:\\w+:)?Service>");
    public static final Regex NAMESPACE_PATTERN = new Regex("<(?:\\w+:)?Namespace>(.*?)</(?:\\w+:)?Namespace>");
    public static final Regex XADDR_PATTERN = new Regex("<(?:\\w+:)?XAddr>(.*?)</(?:\\w+:)?XAddr>");
    public static final Regex MAJOR_PATTERN = new Regex("<(?:\\w+:)?Major>(.*?)</(?:\\w+:)?Major>");
    public static final Regex MINOR_PATTERN = new Regex("<(?:\\w+:)?Minor>(.*?)</(?:\\w+:)?Minor>");
    /**
     * The prefix class here also allows hyphens. The capture stops at the first "<", so only text
     * lying directly inside AuxiliaryCommands is taken, and the closing tag is matched by "</"
     * alone without checking its name.
     */
    public static final Regex AUX_COMMANDS_PATTERN = new Regex("<(?:[\\w-]+:)?AuxiliaryCommands>([^<]+)</");
    /**
     * The Exposure and Iris patterns capture whole sections that contain child elements, which is
     * why they use the lazy ".*?" up to the matching closing name rather than "[^<]*".
     */
    public static final Regex EXPOSURE_PATTERN = new Regex("<(?:[\\w-]+:)?Exposure>(.*?)</(?:[\\w-]+:)?Exposure>");
    public static final Regex IRIS_PATTERN = new Regex("<(?:[\\w-]+:)?Iris>(.*?)</(?:[\\w-]+:)?Iris>");
    /**
     * MODE, MIN and MAX capture only leaf text up to the next "<". They are applied inside an
     * Exposure or Iris section that has already been cut out, so Mode, Min or Max elements
     * elsewhere in the reply are not picked up.
     */
    public static final Regex MODE_PATTERN = new Regex("<(?:[\\w-]+:)?Mode>([^<]*)</");
    public static final Regex MIN_PATTERN = new Regex("<(?:[\\w-]+:)?Min>([^<]*)</");
    public static final Regex MAX_PATTERN = new Regex("<(?:[\\w-]+:)?Max>([^<]*)</");

    /**
     * Renders a signed second count as hours, adding minutes and seconds only as far as they are
     * non-zero. For example, -19800 gives "-5:30", 3661 gives "1:01:01", and 7200 takes the
     * whole-hour branch.
     */
    public static String formatUtcOffset(int totalSeconds) {
        String sign;
        if (totalSeconds < 0) {
            sign = "-";
        } else {
            sign = "";
        }
        // The sign is removed first so that division and modulo work on a non-negative value.
        // Java's % keeps the dividend's sign, so -5400 % 3600 would otherwise give -1800 and a
        // negative minute field.
        int absSeconds = Math.abs(totalSeconds);
        int hours = absSeconds / 3600;
        int minutes = (absSeconds % 3600) / 60;
        int seconds = absSeconds % 60;
        String result;
        // Non-zero seconds force minutes to print as well, even when the minutes are zero. For
        // example, 3605 gives "1:00:05".
        if (seconds != 0) {
            result = String.format(Locale.US, "%s%d:%02d:%02d", Arrays.copyOf(new Object[]{sign, Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, 4));
        } else if (minutes != 0) {
            result = String.format(Locale.US, "%s%d:%02d", Arrays.copyOf(new Object[]{sign, Integer.valueOf(hours), Integer.valueOf(minutes)}, 3));
        } else {
            // Whole hours only: formatting of the hour count and sign is left to
            // MessageBuilder2.prefixed.
            result = MessageBuilder2.prefixed(hours, sign);
        }
        return result;
    }

    /**
     * Returns value only when it has at least three characters and each one is an ASCII letter.
     * '[' and '{' are the characters right after 'Z' and 'z', so the test rejects anything outside
     * A–Z and a–z. "EST" comes back unchanged, while "UTC+1", "PT" or null all yield fallback.
     */
    public static String lettersOrDefault(String value, String fallback) {
        if (value != null && value.length() >= 3) {
            for (int index = 0; index < value.length(); index++) {
                char ch = value.charAt(index);
                if (('A' > ch || ch >= '[') && ('a' > ch || ch >= '{')) {
                    return fallback;
                }
            }
            return value;
        }
        return fallback;
    }

    /** Formats a time zone transition rule in POSIX TZ style. */
    public static String toPosixRule(ZoneOffsetTransitionRule zoneOffsetTransitionRule) {
        // A rule fixed to a plain day of the month has no weekday. No weekday-based rule can be
        // written for it, so null is returned.
        DayOfWeek dayOfWeek = zoneOffsetTransitionRule.getDayOfWeek();
        if (dayOfWeek == null) {
            return null;
        }
        int dayOfMonthIndicator = zoneOffsetTransitionRule.getDayOfMonthIndicator();
        int week = 5;
        // The day-of-month indicator is the earliest day on which the weekday may fall. When that
        // day plus six still lies within the month's shortest length, the week is (day-1)/7+1: 8
        // in March gives week 2, and 1 gives week 1. Negative indicators (counted from the month's
        // end) and late days such as 25 in March (25+6 = 31, not below 31) keep week 5, the "last
        // occurrence" week.
        if (dayOfMonthIndicator >= 0 && dayOfMonthIndicator + 6 < zoneOffsetTransitionRule.getMonth().minLength()) {
            week = ((dayOfMonthIndicator - 1) / 7) + 1;
        }
        // DayOfWeek numbers run from Monday 1 to Sunday 7. Taking modulo 7 turns Sunday into 0 and
        // leaves Monday through Saturday as 1 to 6.
        int weekDay = dayOfWeek.getValue() % 7;
        int secondOfDay = zoneOffsetTransitionRule.getLocalTime().toSecondOfDay();
        // A midnight-end-of-day rule means 24:00 of the given day, so a full day is added and the
        // time prints as "24".
        if (zoneOffsetTransitionRule.isMidnightEndOfDay()) {
            secondOfDay += 86400;
        }
        ZoneOffsetTransitionRule.TimeDefinition timeDefinition = zoneOffsetTransitionRule.getTimeDefinition();
        // Picks the offset the rule's local time is measured against: zero for UTC, the standard
        // offset for STANDARD, and for WALL the offset in force before the transition.
        int totalSeconds = timeDefinition == ZoneOffsetTransitionRule.TimeDefinition.UTC ? 0 : timeDefinition == ZoneOffsetTransitionRule.TimeDefinition.STANDARD ? zoneOffsetTransitionRule.getStandardOffset().getTotalSeconds() : zoneOffsetTransitionRule.getOffsetBefore().getTotalSeconds();
        // Shifts the time into the wall clock in force before the switch. A UTC rule at 01:00 with
        // a +1h offset before gives 3600 - 0 + 3600 = 7200, printed as "2". For a WALL rule the
        // two offsets cancel and the time is kept as given.
        int wallSeconds = (secondOfDay - totalSeconds) + zoneOffsetTransitionRule.getOffsetBefore().getTotalSeconds();
        int month = zoneOffsetTransitionRule.getMonth().getValue();
        String time = formatUtcOffset(wallSeconds);
        // Month and week go through MessageBuilder2.build with the "M" and "." pieces, and the
        // weekday, "/" and time are appended after them. A last-Sunday rule at 02:00 thus ends in
        // ".0/2" after the month and week part.
        return MessageBuilder2.build(month, week, "M", ".", ".").append(weekDay).append("/").append(time).toString();
    }

    /**
     * Cuts out the section for tag, then reads Min and Max inside it, with -1 and 1 passed to
     * IntParser2.parseFloat as fallbacks. For example, an XRange holding Min -0.5 and Max 0.5
     * gives [-0.5, 0.5]. Index 0 is always the minimum and index 1 the maximum, and callers copy
     * them into paired min/max fields.
     */
    public static float[] parseRange(String text, String tag) {
        String section = IntParser2.between(text, tag, tag.concat(">"), 0);
        return new float[]{IntParser2.parseFloat(IntParser2.between(section, "Min>", "<", 0), -1.0f), IntParser2.parseFloat(IntParser2.between(section, "Max>", "<", 0), 1.0f)};
    }

    /**
     * Maps a transport code to an ONVIF (stream type, protocol) pair: 5 is unicast over UDP, 6 is
     * multicast over UDP and 2 is unicast over HTTP. Any other value, including 0 or a negative
     * number, gives unicast over RTSP.
     */
    public static ObjectPair transportFor(short s) {
        return s == 5 ? new ObjectPair("RTP-Unicast", "UDP") : s == 6 ? new ObjectPair("RTP-Multicast", "UDP") : s == 2 ? new ObjectPair("RTP-Unicast", "HTTP") : new ObjectPair("RTP-Unicast", "RTSP");
    }

    /**
     * Sends GetCapabilities with Category All to the fixed device service path rather than to a
     * caller-supplied URL. It returns a new PtzInfo holding the service addresses; the PTZ ranges
     * are only initialised here and are filled later by getProfiles and loadPtzNode.
     */
    public static final PtzInfo getDeviceCapabilities(Context context, CameraSettings cameraSettings) {
        String logPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
        String response = OnvifHttp.sendRequest(context, cameraSettings, "/onvif/device_service", "http://www.onvif.org/ver10/device/wsdl/GetCapabilities", "<GetCapabilities xmlns=\"http://www.onvif.org/ver10/device/wsdl\"><Category>All</Category></GetCapabilities>", 20000);
        PtzInfo ptzInfo = new PtzInfo();
        // Every range starts at Float.MIN_VALUE, the smallest positive float, as an "unset"
        // marker. loadPtzNode compares continuousZoomMin against it to decide whether a
        // non-generic zoom space may still be used, so changing this start value changes that
        // check.
        ptzInfo.panLimitMin = Float.MIN_VALUE;
        ptzInfo.panLimitMax = Float.MIN_VALUE;
        ptzInfo.tiltLimitMin = Float.MIN_VALUE;
        ptzInfo.tiltLimitMax = Float.MIN_VALUE;
        ptzInfo.zoomLimitMin = Float.MIN_VALUE;
        ptzInfo.zoomLimitMax = Float.MIN_VALUE;
        ptzInfo.continuousPanMin = Float.MIN_VALUE;
        ptzInfo.continuousPanMax = Float.MIN_VALUE;
        ptzInfo.continuousTiltMin = Float.MIN_VALUE;
        ptzInfo.continuousTiltMax = Float.MIN_VALUE;
        ptzInfo.continuousZoomMin = Float.MIN_VALUE;
        ptzInfo.continuousZoomMax = Float.MIN_VALUE;
        ptzInfo.relativePanMin = Float.MIN_VALUE;
        ptzInfo.relativePanMax = Float.MIN_VALUE;
        ptzInfo.relativeTiltMin = Float.MIN_VALUE;
        ptzInfo.relativeTiltMax = Float.MIN_VALUE;
        ptzInfo.relativeZoomMin = Float.MIN_VALUE;
        ptzInfo.relativeZoomMax = Float.MIN_VALUE;
        // Starts empty; loadPtzNode replaces it with the commands the PTZ node advertises.
        ptzInfo.auxiliaryCommands = CollectionsKt.emptyList();
        // Each service block is found by its capability name, and its address is taken by
        // OnvifHttp.extractXAddr. The open marker carries no "<", so a namespace-prefixed start
        // tag still contains it.
        ptzInfo.deviceUrl = OnvifHttp.extractXAddr(IntParser2.between(response, "Device", "Device>", 0));
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("lg5");
        Throwable deviceTrace = new Throwable();
        LogLevel info = LogLevel.INFO;
        if (logger.isLoggable(info)) {
            // As with every log line in this class, the message is built only after isLoggable
            // confirms the level, so disabled levels cost no string work.
            String message = MessageTypes.concat(logPrefix, "Device URL: '", ptzInfo.deviceUrl, "'");
            Logger2.INSTANCE.log(info, message, null, deviceTrace);
        }
        ptzInfo.imagingUrl = OnvifHttp.extractXAddr(IntParser2.between(response, "Imaging", "Imaging>", 0));
        Throwable imagingTrace = LogHelper.tagAndTrace(logger, "lg5");
        if (logger.isLoggable(info)) {
            String message = MessageTypes.concat(logPrefix, "Imaging URL: '", ptzInfo.imagingUrl, "'");
            Logger2.INSTANCE.log(info, message, null, imagingTrace);
        }
        ptzInfo.eventsUrl = OnvifHttp.extractXAddr(IntParser2.between(response, "Events", "Events>", 0));
        Throwable eventsTrace = LogHelper.tagAndTrace(logger, "lg5");
        if (logger.isLoggable(info)) {
            String message = MessageTypes.concat(logPrefix, "Events URL: '", ptzInfo.eventsUrl, "'");
            Logger2.INSTANCE.log(info, message, null, eventsTrace);
        }
        ptzInfo.analyticsUrl = OnvifHttp.extractXAddr(IntParser2.between(response, "Analytics", "Analytics>", 0));
        Throwable analyticsTrace = LogHelper.tagAndTrace(logger, "lg5");
        if (logger.isLoggable(info)) {
            String message = MessageTypes.concat(logPrefix, "Analytics URL: '", ptzInfo.analyticsUrl, "'");
            Logger2.INSTANCE.log(info, message, null, analyticsTrace);
        }
        // The Media section is kept in a variable because its StreamingCapabilities are inspected
        // below.
        String media = IntParser2.between(response, "Media", "Media>", 0);
        ptzInfo.mediaUrl = OnvifHttp.extractXAddr(media);
        Throwable mediaTrace = LogHelper.tagAndTrace(logger, "lg5");
        if (logger.isLoggable(info)) {
            String message = MessageTypes.concat(logPrefix, "Media URL: '", ptzInfo.mediaUrl, "'");
            Logger2.INSTANCE.log(info, message, null, mediaTrace);
        }
        // The streaming flags only produce log lines and none of them is stored in PtzInfo. The
        // TCP and no-RTSP checks accept either "true" or "1", while the multicast check looks only
        // for "true".
        String streaming = IntParser2.between(media, "StreamingCapabilities", "StreamingCapabilities>", 0);
        LogLevel warn = LogLevel.WARN;
        if (streaming != null) {
            if (StringsKt.contains(streaming, "RTPMulticast>true", false)) {
                Throwable trace = LogHelper.tagAndTrace(logger, "lg5");
                if (logger.isLoggable(info)) {
                    String message = logPrefix.concat("Multicast supported");
                    Logger2.INSTANCE.log(info, message, null, trace);
                }
            }
            if (StringsKt.contains(streaming, "RTP_TCP>true", false) || StringsKt.contains(streaming, "RTP_TCP>1", false)) {
                Throwable trace = LogHelper.tagAndTrace(logger, "lg5");
                if (logger.isLoggable(info)) {
                    String message = logPrefix.concat("'RTP over TCP' supported");
                    Logger2.INSTANCE.log(info, message, null, trace);
                }
            }
            if (StringsKt.contains(streaming, "RTP_RTSP_TCP>true", false) || StringsKt.contains(streaming, "RTP_RTSP_TCP>1", false)) {
                Throwable trace = LogHelper.tagAndTrace(logger, "lg5");
                if (logger.isLoggable(info)) {
                    String message = logPrefix.concat("'RTSP over TCP' supported");
                    Logger2.INSTANCE.log(info, message, null, trace);
                }
            }
            if (StringsKt.contains(streaming, "NoRTSPStreaming>true", false) || StringsKt.contains(streaming, "NoRTSPStreaming>1", false)) {
                Throwable trace = LogHelper.tagAndTrace(logger, "lg5");
                if (logger.isLoggable(warn)) {
                    String message = logPrefix.concat("No RTSP streaming supported");
                    Logger2.INSTANCE.log(warn, message, null, trace);
                }
            }
        }
        // The PTZ address is assigned inside the condition. A null result logs a warning and
        // leaves ptzUrl null, which is what later code can test to tell whether PTZ is present.
        if ((ptzInfo.ptzUrl = OnvifHttp.extractXAddr(IntParser2.between(response, "PTZ", "PTZ>", 0))) != null) {
            Throwable trace = LogHelper.tagAndTrace(logger, "lg5");
            if (logger.isLoggable(info)) {
                String message = MessageTypes.concat(logPrefix, "PTZ URL: '", ptzInfo.ptzUrl, "'");
                Logger2.INSTANCE.log(info, message, null, trace);
            }
        } else {
            Throwable trace = LogHelper.tagAndTrace(logger, "lg5");
            if (logger.isLoggable(warn)) {
                String message = logPrefix.concat("PTZ not supported");
                Logger2.INSTANCE.log(warn, message, null, trace);
            }
        }
        // Recording, search and replay are read with findTagValue over the whole reply, which
        // takes the first element of each name wherever it sits. The three are logged only when
        // search or replay was found.
        ptzInfo.recordingUrl = findTagValue(response, "Recording");
        ptzInfo.searchUrl = findTagValue(response, "Search");
        ptzInfo.replayUrl = findTagValue(response, "Replay");
        if (ptzInfo.searchUrl != null || ptzInfo.replayUrl != null) {
            logger.setTag("lg5");
            logger.logLazy(() -> logPrefix + "Recording URL: '" + ptzInfo.recordingUrl + "', search URL: '" + ptzInfo.searchUrl + "', replay URL: '" + ptzInfo.replayUrl + "'");
        }
        return ptzInfo;
    }

    /**
     * Sends GetDeviceInformation and returns a five-line human-readable summary. A missing
     * manufacturer, model or firmware value is not skipped: StringBuilder.append writes it as the
     * text "null".
     */
    public static final String getDeviceInformation(Context context, CameraSettings cameraSettings) {
        String logPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
        String response = OnvifHttp.sendRequest(context, cameraSettings, "/onvif/device_service", "http://www.onvif.org/ver10/device/wsdl/GetDeviceInformation", "<GetDeviceInformation xmlns=\"http://www.onvif.org/ver10/device/wsdl\"/>", 20000);
        // Each field is the text from the end of the element name's ">" up to the next "<", so
        // "<tds:Model>X</tds:Model>" yields X.
        String manufacturer = IntParser2.between(response, "Manufacturer>", "<", 0);
        String model = IntParser2.between(response, "Model>", "<", 0);
        String firmwareVersion = IntParser2.between(response, "FirmwareVersion>", "<", 0);
        String serialNumber = IntParser2.between(response, "SerialNumber>", "<", 0);
        String hardwareId = IntParser2.between(response, "HardwareId>", "<", 0);
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("lg5");
        logger.logLazy(() -> logPrefix + "Manufacturer: '" + manufacturer + "', model: '" + model + "', firmware: '" + firmwareVersion + "', serial number: '" + serialNumber + "', hardware ID: '" + hardwareId + "'");
        StringBuilder sb = new StringBuilder("Manufacturer - ");
        sb.append(manufacturer);
        sb.append("\nModel - ");
        sb.append(model).append("\nFirmware version - ").append(firmwareVersion).append("\nSerial number - ");
        return MessageTypes.appendAndBuild(serialNumber, "\nHardware ID - ", hardwareId, sb);
    }

    /**
     * Builds ImagingInfo from two sources. The options text passed in supplies the IR cut filter,
     * focus, exposure and iris details. A GetMoveOptions request supplies the continuous focus
     * speed.
     */
    public static final ImagingInfo getImagingCapabilities(Context context, CameraSettings cameraSettings, String url, String videoSourceToken, String options) {
        String logPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
        // Only these three names are probed, each as the exact text between ">" and "<" of an
        // IrCutFilterModes element. The match is case-sensitive because ignoreCase is false, so
        // "on" or any other value is not collected.
        Iterable irCutCandidates = ArrayUtils.asList(new String[]{"ON", "OFF", "AUTO"});
        ArrayList irCutList = new ArrayList();
        for (Object mode : irCutCandidates) {
            if (StringsKt.contains(options, "IrCutFilterModes>" + (String) mode + "<", false)) {
                irCutList.add(mode);
            }
        }
        Set irCutFilterModes = CollectionUtils.toSet(irCutList);
        Iterable focusCandidates = ArrayUtils.asList(new String[]{"AUTO", "MANUAL"});
        ArrayList focusList = new ArrayList();
        for (Object mode : focusCandidates) {
            if (StringsKt.contains(options, "AutoFocusModes>" + (String) mode + "<", false)) {
                focusList.add(mode);
            }
        }
        Set autoFocusModes = CollectionUtils.toSet(focusList);
        // Stays 0 when the move options cannot be read, lack GetMoveOptionsResponse, or have no
        // Continuous section. A zero speed in ImagingInfo therefore shows that no continuous focus
        // speed was found.
        float focusSpeed = 0.0f;
        try {
            String request = String.format("<GetMoveOptions xmlns=\"http://www.onvif.org/ver20/imaging/wsdl\"><VideoSourceToken>%1$s</VideoSourceToken></GetMoveOptions>", Arrays.copyOf(new Object[]{videoSourceToken}, 1));
            String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver20/imaging/wsdl/GetMoveOptions", request, 20000);
            if (StringsKt.contains(response, "GetMoveOptionsResponse", false)) {
                String continuous = IntParser2.between(response, "Continuous>", "Continuous>", 0);
                if (continuous != null) {
                    float maxSpeed = parseRange(continuous, "Speed")[1];
                    // Uses half the advertised maximum speed, so a maximum of 1.0 gives 0.5 and a
                    // maximum of 8 gives 4. A maximum of 0 or below falls back to 0.5.
                    focusSpeed = maxSpeed > 0.0f ? maxSpeed / 2.0f : 0.5f;
                }
            }
        } catch (Exception e) {
            // Only I/O failures are tolerated here; anything else propagates unchanged.
            if (!(e instanceof IOException)) {
                throw sneakyThrow(e);
            }
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("lg5");
            LogLevel error = LogLevel.ERROR;
            if (logger.isLoggable(error)) {
                String message = logPrefix.concat("Failed to get imaging");
                Logger2.INSTANCE.log(error, message, e, e);
            }
        }
        // Collects every Mode element inside the first Exposure section, trimmed and upper-cased
        // with Locale.ROOT. Values such as "auto" and " Manual " become AUTO and MANUAL whatever
        // the device locale.
        MatchResult exposureMatch = EXPOSURE_PATTERN.find(options, 0);
        Set exposureModes = SetsKt.emptySet();
        if (exposureMatch != null) {
            String exposure = exposureMatch.getGroupValues().get(1);
            if (exposure != null) {
                Iterator iterator = MODE_PATTERN.findAll(exposure, 0).iterator();
                if (iterator.hasNext()) {
                    MatchResult modeMatch = (MatchResult) iterator.next();
                    String mode = StringsKt.trim((CharSequence) modeMatch.getGroupValues().get(1)).toString().toUpperCase(Locale.ROOT);
                    // A single match gives a one-element set. Several matches go into a
                    // LinkedHashSet, which keeps first-seen order and drops repeats, so AUTO,
                    // MANUAL, AUTO yields [AUTO, MANUAL].
                    if (!iterator.hasNext()) {
                        exposureModes = SetsKt.setOf(mode);
                    } else {
                        LinkedHashSet modes = new LinkedHashSet<>();
                        modes.add(mode);
                        while (iterator.hasNext()) {
                            MatchResult nextMatch = (MatchResult) iterator.next();
                            String nextMode = StringsKt.trim((CharSequence) nextMatch.getGroupValues().get(1)).toString().toUpperCase(Locale.ROOT);
                            modes.add(nextMode);
                        }
                        exposureModes = modes;
                    }
                }
            }
        }
        // The iris range comes from the Iris block inside the first Exposure section. Each nested
        // step stops at the first missing element or unparsable number, leaving irisRange null.
        MatchResult irisExposureMatch = EXPOSURE_PATTERN.find(options, 0);
        float[] irisRange = null;
        if (irisExposureMatch != null) {
            String exposure = irisExposureMatch.getGroupValues().get(1);
            if (exposure != null) {
                MatchResult irisMatch = IRIS_PATTERN.find(exposure, 0);
                if (irisMatch != null) {
                    String iris = irisMatch.getGroupValues().get(1);
                    if (iris != null) {
                        MatchResult minMatch = MIN_PATTERN.find(iris, 0);
                        if (minMatch != null) {
                            String minText = minMatch.getGroupValues().get(1);
                            if (minText != null) {
                                Float min = StringsKt.toFloatOrNull(StringsKt.trim((CharSequence) minText).toString());
                                if (min != null) {
                                    float minValue = min.floatValue();
                                    MatchResult maxMatch = MAX_PATTERN.find(iris, 0);
                                    if (maxMatch != null) {
                                        String maxText = maxMatch.getGroupValues().get(1);
                                        if (maxText != null) {
                                            Float max = StringsKt.toFloatOrNull(StringsKt.trim((CharSequence) maxText).toString());
                                            if (max != null) {
                                                float maxValue = max.floatValue();
                                                // The negated comparison keeps the range only when
                                                // the maximum lies strictly above the minimum, so
                                                // equal bounds such as 0 and 0 give no range.
                                                if (!(maxValue <= minValue)) {
                                                    irisRange = new float[]{minValue, maxValue};
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A parsed range is dropped unless MANUAL is among the exposure modes. For example, Min 0
        // and Max 10 with modes [AUTO] still give null, so callers only see iris limits together
        // with manual exposure.
        if (irisRange == null || !exposureModes.contains("MANUAL")) {
            irisRange = null;
        }
        Logger2 logger = Logger2.INSTANCE;
        Throwable modesTrace = LogHelper.tagAndTrace(logger, "lg5");
        LogLevel info = LogLevel.INFO;
        if (logger.isLoggable(info)) {
            logger.log(info, new StringBuilder(logPrefix).append("IrCutFilter modes: ").append(irCutFilterModes).append(", auto focus modes: ").append(autoFocusModes).append(", continuous focus speed: ").append(focusSpeed).toString(), null, modesTrace);
        }
        Throwable exposureTrace = LogHelper.tagAndTrace(logger, "lg5");
        if (logger.isLoggable(info)) {
            String irisText = irisRange != null ? Arrays.toString(irisRange) : null;
            logger.log(info, new StringBuilder(logPrefix).append("Exposure modes: ").append(exposureModes).append(", iris range: ").append(irisText).toString(), null, exposureTrace);
        }
        return new ImagingInfo(irCutFilterModes, autoFocusModes, focusSpeed, exposureModes, irisRange);
    }

    /**
     * Sends imaging GetOptions for the video source and returns an ObjectPair. Its first element
     * maps each adjustable setting to its range; its second is the unmodified reply text.
     */
    public static final ObjectPair getImagingRanges(Context context, CameraSettings cameraSettings, String url, String videoSourceToken) {
        Pair[] sections = new Pair[4];
        String request = String.format("<GetOptions xmlns=\"http://www.onvif.org/ver20/imaging/wsdl\"><VideoSourceToken>%1$s</VideoSourceToken></GetOptions>", Arrays.copyOf(new Object[]{videoSourceToken}, 1));
        String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver20/imaging/wsdl/GetOptions", request, 20000);
        HashMap map = new HashMap();
        // Each section is cut between two occurrences of the same "Name>" marker, that is, from
        // the end of the start tag to the closing tag.
        String brightness = IntParser2.between(response, "Brightness>", "Brightness>", 0);
        sections[0] = new Pair(AnalyticsType.BRIGHTNESS, brightness);
        String saturation = IntParser2.between(response, "ColorSaturation>", "ColorSaturation>", 0);
        sections[1] = new Pair(AnalyticsType.SATURATION, saturation);
        String contrast = IntParser2.between(response, "Contrast>", "Contrast>", 0);
        sections[2] = new Pair(AnalyticsType.CONTRAST, contrast);
        String sharpness = IntParser2.between(response, "Sharpness>", "Sharpness>", 0);
        sections[3] = new Pair(AnalyticsType.SHARPNESS, sharpness);
        // MapsKt.mapOf keeps the pairs' insertion order, so the settings are processed and logged
        // as brightness, saturation, contrast, then sharpness. The four keys are distinct, so none
        // overwrites another.
        for (Map.Entry entry : (Set<Map.Entry>) MapsKt.mapOf(sections).entrySet()) {
            AnalyticsType analyticsType = (AnalyticsType) entry.getKey();
            String section = (String) entry.getValue();
            FloatRange range;
            if (section != null && section.length() != 0) {
                String minText = IntParser2.between(section, "Min>", "<", 0);
                String maxText = IntParser2.between(section, "Max>", "<", 0);
                try {
                    // A missing Min or Max counts as 0, while text that does not parse as a float
                    // drops that setting entirely. Min 0 with no Max gives the range 0..0; a Max
                    // of "high" gives no entry.
                    range = new FloatRange(minText != null ? Float.parseFloat(minText) : 0.0f, maxText != null ? Float.parseFloat(maxText) : 0.0f);
                } catch (NumberFormatException e) {
                    range = null;
                }
            } else {
                range = null;
            }
            String cameraLogPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
            // Only settings with a range land in the map, so it holds between zero and four
            // entries. Absent settings appear only in the log.
            if (range != null) {
                map.put(analyticsType, range);
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("lg5");
                logger.logLazy(new CameraLogMessage(cameraLogPrefix, analyticsType, range, (byte) 6));
                continue;
            }
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("lg5");
            Throwable trace = new Throwable();
            LogLevel logLevel = LogLevel.INFO;
            if (logger.isLoggable(logLevel)) {
                String lowerCase = analyticsType.name().toLowerCase(Locale.ROOT);
                Logger2.INSTANCE.log(logLevel, new StringBuilder(cameraLogPrefix).append("No ").append(lowerCase).append(" available").toString(), null, trace);
            }
        }
        return new ObjectPair(map, response);
    }

    /**
     * Fills the PTZ ranges from GetNode and changes ptzInfo in place rather than returning
     * anything. The request uses ptzInfo.nodeToken, which getProfiles sets from the PTZ
     * configuration.
     */
    public static void loadPtzNode(Context context, CameraSettings cameraSettings, String url, PtzInfo ptzInfo) {
        String request = String.format("<GetNode xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><NodeToken>%1$s</NodeToken></GetNode>", Arrays.copyOf(new Object[]{ptzInfo.nodeToken}, 1));
        String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver20/ptz/wsdl/GetNode", request, 20000);
        // Each of the four loops walks the matching space elements, moving the search offset on by
        // the length of the section just read. A loop applies a space only when its URI names the
        // generic space, so the last such space found wins.
        int panTiltVelocityOffset = 0;
        while (true) {
            String space = IntParser2.between(response, "ContinuousPanTiltVelocitySpace", "ContinuousPanTiltVelocitySpace>", panTiltVelocityOffset);
            if (space == null) {
                break;
            }
            panTiltVelocityOffset += space.length();
            if (StringsKt.contains(space, "/PanTiltSpaces/VelocityGenericSpace", false)) {
                // For pan/tilt spaces, XRange holds pan and YRange holds tilt. A space missing Min
                // or Max takes -1 or 1 from parseRange.
                float[] xRange = parseRange(space, "XRange");
                ptzInfo.continuousPanMin = xRange[0];
                ptzInfo.continuousPanMax = xRange[1];
                float[] yRange = parseRange(space, "YRange");
                ptzInfo.continuousTiltMin = yRange[0];
                ptzInfo.continuousTiltMax = yRange[1];
            }
        }
        int zoomVelocityOffset = 0;
        while (true) {
            String space = IntParser2.between(response, "ContinuousZoomVelocitySpace>", "ContinuousZoomVelocitySpace>", zoomVelocityOffset);
            if (space == null) {
                break;
            }
            zoomVelocityOffset += space.length();
            // The generic space wins; any other space is only used while nothing was found yet.
            if (StringsKt.contains(space, "/ZoomSpaces/VelocityGenericSpace", false) || ptzInfo.continuousZoomMin == Float.MIN_VALUE) {
                float[] xRange = parseRange(space, "XRange");
                ptzInfo.continuousZoomMin = xRange[0];
                ptzInfo.continuousZoomMax = xRange[1];
            }
        }
        int panTiltTranslationOffset = 0;
        while (true) {
            String space = IntParser2.between(response, "RelativePanTiltTranslationSpace", "RelativePanTiltTranslationSpace>", panTiltTranslationOffset);
            if (space == null) {
                break;
            }
            panTiltTranslationOffset += space.length();
            if (StringsKt.contains(space, "/PanTiltSpaces/TranslationGenericSpace", false)) {
                float[] xRange = parseRange(space, "XRange");
                ptzInfo.relativePanMin = xRange[0];
                ptzInfo.relativePanMax = xRange[1];
                float[] yRange = parseRange(space, "YRange");
                ptzInfo.relativeTiltMin = yRange[0];
                ptzInfo.relativeTiltMax = yRange[1];
            }
        }
        int zoomTranslationOffset = 0;
        while (true) {
            String space = IntParser2.between(response, "RelativeZoomTranslationSpace", "RelativeZoomTranslationSpace>", zoomTranslationOffset);
            if (space == null) {
                break;
            }
            zoomTranslationOffset += space.length();
            // Unlike the zoom velocity loop above, only the generic translation space is accepted
            // here. The relative zoom fields keep Float.MIN_VALUE when the node lists none.
            if (StringsKt.contains(space, "/ZoomSpaces/TranslationGenericSpace", false)) {
                float[] xRange = parseRange(space, "XRange");
                ptzInfo.relativeZoomMin = xRange[0];
                ptzInfo.relativeZoomMax = xRange[1];
            }
        }
        // Collect the distinct auxiliary commands advertised by the node.
        Sequence matches = AUX_COMMANDS_PATTERN.findAll(response, 0);
        // Each regex match goes through a mapping step and then a filtering step, both performed
        // by ProtocolHandler instances. distinct then keeps the first occurrence of each command
        // in reply order.
        List commands = SequencesKt.toList(SequencesKt.distinct(SequencesKt.filter(SequencesKt.map(matches, new ProtocolHandler((byte) 3)), (Function1) new ProtocolHandler((byte) 4))));
        ptzInfo.auxiliaryCommands = commands;
        String logPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
        // The list is stored even when empty; only the log line depends on at least one command
        // being found.
        if (!ptzInfo.auxiliaryCommands.isEmpty()) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("lg5");
            Throwable trace = new Throwable();
            LogLevel info = LogLevel.INFO;
            if (logger.isLoggable(info)) {
                String message = new StringBuilder(logPrefix).append("PTZ auxiliary commands: ").append(ptzInfo.auxiliaryCommands).toString();
                Logger2.INSTANCE.log(info, message, null, trace);
            }
        }
    }

    /**
     * Returns null when the reply lacks GetPresetsResponse. Otherwise it returns a possibly empty
     * list of presets in reply order.
     */
    public static final ArrayList getPresets(Context context, CameraSettings cameraSettings, String url, String profileToken) {
        String request = String.format("<GetPresets xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken></GetPresets>", Arrays.copyOf(new Object[]{profileToken}, 1));
        String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver20/ptz/wsdl/GetPresets", request, 20000);
        if (!StringsKt.contains(response, "GetPresetsResponse", false)) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        int searchFrom = 0;
        while (true) {
            // A preset starts at the text "Preset " (a start tag followed by attributes) and ends
            // at the next "Preset>". Both markers are seven characters long, which is why 7 is
            // added when moving past them.
            int start = StringsKt.indexOf(response, "Preset ", searchFrom, false);
            Integer startIndex = Integer.valueOf(start);
            // Index 0 is handled like -1, so both end the scan.
            if (start <= 0) {
                startIndex = null;
            }
            if (startIndex == null) {
                return arrayList;
            }
            int presetStart = startIndex.intValue();
            int end = StringsKt.indexOf(response, "Preset>", presetStart + 7, false);
            Integer endIndex = Integer.valueOf(end);
            if (end <= 0) {
                endIndex = null;
            }
            // A start without a matching end stops the scan and returns what has been gathered so
            // far.
            if (endIndex != null) {
                int presetEnd = endIndex.intValue();
                searchFrom = presetEnd + 7;
                String preset = response.substring(presetStart, presetEnd);
                String token = IntParser2.between(preset, "token=\"", "\"", 0);
                // Presets without a token attribute are skipped. The name may be null when no Name
                // element is present, and PresetEntry stores it as is.
                if (token != null) {
                    String name = IntParser2.between(preset, "Name>", "<", 0);
                    arrayList.add(new PresetEntry(token, name));
                    String logPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
                    // The size is checked after adding, so only the first seven presets (sizes 1
                    // to 7) are logged.
                    if (arrayList.size() < 8) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("lg5");
                        Throwable trace = new Throwable();
                        LogLevel logLevel = LogLevel.INFO;
                        if (logger.isLoggable(logLevel)) {
                            String message = Strings.builderOf(logPrefix, "Got preset (token=", token, ", name=", name).append(")").toString();
                            Logger2.INSTANCE.log(logLevel, message, null, trace);
                        }
                    }
                }
            } else {
                return arrayList;
            }
        }
    }

    /**
     * Reads the media profiles and, from the same reply, the first PTZ configuration into ptzInfo.
     * It returns null when no profile was found, but ptzInfo may still have been updated by then.
     */
    public static final StringPair[] getProfiles(Context context, CameraSettings cameraSettings, String url, PtzInfo ptzInfo) {
        String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver10/media/wsdl/GetProfiles", "<GetProfiles xmlns=\"http://www.onvif.org/ver10/media/wsdl\"/>", 20000);
        ArrayList arrayList = new ArrayList();
        int offset = 0;
        while (true) {
            // Every Profiles element yields a StringPair. Its key is the profile's token attribute
            // and its value is the SourceToken of its VideoSourceConfiguration; either may be null
            // when absent.
            String profile = IntParser2.between(response, "Profiles", "Profiles>", offset);
            if (profile != null) {
                offset += profile.length();
                StringPair stringPair = new StringPair();
                stringPair.key = IntParser2.between(profile, "token=\"", "\"", 0);
                String encoderConfig = IntParser2.between(profile, "VideoEncoderConfiguration ", "VideoEncoderConfiguration>", 0);
                IntParser2.between(encoderConfig, "Encoding>", "<", 0);
                IntParser2.between(encoderConfig, "Width>", "<", 0);
                IntParser2.between(encoderConfig, "Height>", "<", 0);
                stringPair.value = IntParser2.between(IntParser2.between(profile, "VideoSourceConfiguration ", "VideoSourceConfiguration>", 0), "SourceToken>", "<", 0);
                arrayList.add(stringPair);
            } else {
                break;
            }
        }
        // Only the first PTZConfiguration in the reply is read, searching from offset 0 across all
        // profiles.
        String ptzConfig = IntParser2.between(response, "PTZConfiguration ", "PTZConfiguration>", 0);
        if (ptzConfig != null) {
            ptzInfo.nodeToken = IntParser2.between(ptzConfig, "NodeToken>", "<", 0);
            // Each flag records only whether the configuration text names that default space, by
            // plain substring presence.
            ptzInfo.hasDefaultRelativePanTilt = StringsKt.contains(ptzConfig, "DefaultRelativePanTiltTranslationSpace", false);
            ptzInfo.hasDefaultContinuousPanTilt = StringsKt.contains(ptzConfig, "DefaultContinuousPanTiltVelocitySpace", false);
            ptzInfo.hasDefaultRelativeZoom = StringsKt.contains(ptzConfig, "DefaultRelativeZoomTranslationSpace", false);
            ptzInfo.hasDefaultContinuousZoom = StringsKt.contains(ptzConfig, "DefaultContinuousZoomVelocitySpace", false);
            String panTiltLimits = IntParser2.between(ptzConfig, "PanTiltLimits", "PanTiltLimits>", 0);
            // Without a PanTiltLimits block, the pan and tilt limits keep the Float.MIN_VALUE
            // start value set by getDeviceCapabilities; the same holds for zoom below.
            if (panTiltLimits != null) {
                float[] xRange = parseRange(panTiltLimits, "XRange");
                ptzInfo.panLimitMin = xRange[0];
                ptzInfo.panLimitMax = xRange[1];
                float[] yRange = parseRange(panTiltLimits, "YRange");
                ptzInfo.tiltLimitMin = yRange[0];
                ptzInfo.tiltLimitMax = yRange[1];
            }
            String zoomLimits = IntParser2.between(ptzConfig, "ZoomLimits", "ZoomLimits>", 0);
            if (zoomLimits != null) {
                float[] xRange = parseRange(zoomLimits, "XRange");
                ptzInfo.zoomLimitMin = xRange[0];
                ptzInfo.zoomLimitMax = xRange[1];
            }
        }
        if (!arrayList.isEmpty()) {
            return (StringPair[]) arrayList.toArray(new StringPair[0]);
        }
        return null;
    }

    /**
     * Returns the tokens of the device's relay outputs. The result is null when the reply lacks
     * GetRelayOutputsResponse or holds no non-empty token.
     */
    public static final ArrayList getRelayOutputs(Context context, CameraSettings cameraSettings, String url) {
        String cameraLogPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
        String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver10/device/wsdl/GetRelayOutputs", "<GetRelayOutputs xmlns=\"http://www.onvif.org/ver10/device/wsdl\"/>", 20000);
        if (!StringsKt.contains(response, "GetRelayOutputsResponse", false)) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        AtomicInteger atomicInteger = new AtomicInteger(0);
        while (true) {
            // The AtomicInteger is the search position handed to IntParser2.nextBetween, and this
            // loop never changes it itself. The loop ends only when nextBetween returns null. The
            // "RelayOutputs " to ">" markers take just the start tag text, where the token
            // attribute sits.
            String relayOutput = IntParser2.nextBetween(response, "RelayOutputs ", ">", atomicInteger);
            if (relayOutput == null) {
                break;
            }
            String token = IntParser2.between(relayOutput, "token=\"", "\"", 0);
            if (token != null) {
                // Empty token values are dropped, so tokens "R1", "" and "R2" yield [R1, R2].
                if (token.length() <= 0) {
                    token = null;
                }
                if (token != null) {
                    arrayList.add(token);
                }
            }
        }
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("lg5");
        Throwable trace = new Throwable();
        LogLevel logLevel = LogLevel.INFO;
        if (logger.isLoggable(logLevel)) {
            Logger2.INSTANCE.log(logLevel, new StringBuilder(cameraLogPrefix).append("Relay outputs: ").append(arrayList).toString(), null, trace);
        }
        // The list has already been logged at this point, so an empty result still produces "Relay
        // outputs: []" before returning null.
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }

    /**
     * Returns the device's scope strings, URL-decoded and in reply order. It returns null when
     * there are no scopes or on any failure other than an InterruptedIOException.
     */
    public static final ArrayList getScopes(Context context, CameraSettings cameraSettings, String url) {
        LogLevel info = LogLevel.INFO;
        LogLevel warn = LogLevel.WARN;
        String logPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
        try {
            String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver10/device/wsdl/GetScopes", "<GetScopes xmlns=\"http://www.onvif.org/ver10/device/wsdl\"/>", 20000);
            // ProtocolHandler turns each Scopes match into an ObjectPair, which is read below as
            // (category, scope).
            List list = SequencesKt.toList(SequencesKt.map(SCOPES_PATTERN.findAll(response, 0), new ProtocolHandler((byte) 1)));
            if (list.isEmpty()) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("lg5");
                Throwable trace = new Throwable();
                if (logger.isLoggable(warn)) {
                    String message = logPrefix.concat("No ONVIF scopes found");
                    Logger2.INSTANCE.log(warn, message, null, trace);
                }
                return null;
            }
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("lg5");
            Throwable trace = new Throwable();
            if (logger.isLoggable(info)) {
                Logger2.INSTANCE.log(info, logPrefix + "ONVIF scopes (" + list.size() + "):", null, trace);
            }
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (ObjectPair objectPair : (List<ObjectPair>) list) {
                String category = (String) objectPair.first;
                String scope = (String) objectPair.second;
                try {
                    // Decoding as UTF-8 turns "%20" into a space and also turns "+" into a space.
                    // URLDecoder throws on malformed escapes such as "%zz", and the raw value is
                    // then kept.
                    scope = URLDecoder.decode(scope, "UTF-8");
                } catch (Exception ignored) {
                }
                Logger2 itemLogger = Logger2.INSTANCE;
                itemLogger.setTag("lg5");
                Throwable itemTrace = new Throwable();
                if (itemLogger.isLoggable(info)) {
                    // A null category is printed as "?".
                    Logger2.INSTANCE.log(info, logPrefix + "\t[" + (category != null ? category : "?") + "] " + scope, null, itemTrace);
                }
                arrayList.add(scope);
            }
            return arrayList;
        } catch (Exception e) {
            // Interruptions propagate; other failures are only logged.
            if (e instanceof InterruptedIOException) {
                throw sneakyThrow(e);
            }
            Logger2 logger = Logger2.INSTANCE;
            Throwable trace = LogHelper.tagAndTrace(logger, "lg5");
            if (logger.isLoggable(warn)) {
                String message = Strings.concat(logPrefix, "GetScopes failed: ", e.getMessage());
                Logger2.INSTANCE.log(warn, message, null, trace);
            }
            return null;
        }
    }

    /**
     * Lists the services from GetServices, requested without capability details and mapped to
     * VersionedName by ProtocolHandler. It returns the list only when non-empty, and null
     * otherwise or on a failure other than an InterruptedIOException.
     */
    public static final List getServices(Context context, CameraSettings cameraSettings, String url) {
        LogLevel info = LogLevel.INFO;
        LogLevel warn = LogLevel.WARN;
        String logPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
        try {
            String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver10/device/wsdl/GetServices", "<GetServices xmlns=\"http://www.onvif.org/ver10/device/wsdl\"><IncludeCapability>false</IncludeCapability></GetServices>", 20000);
            List list = SequencesKt.toList(SequencesKt.map(SERVICE_PATTERN.findAll(response, 0), new ProtocolHandler((byte) 2)));
            if (!list.isEmpty()) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("lg5");
                Throwable trace = new Throwable();
                if (logger.isLoggable(info)) {
                    Logger2.INSTANCE.log(info, logPrefix + "ONVIF services (" + list.size() + "):", null, trace);
                }
                for (VersionedName serviceInfo : (List<VersionedName>) list) {
                    Logger2 itemLogger = Logger2.INSTANCE;
                    itemLogger.setTag("lg5");
                    Throwable itemTrace = new Throwable();
                    if (itemLogger.isLoggable(info)) {
                        Logger2.INSTANCE.log(info, logPrefix + "\t" + serviceInfo, null, itemTrace);
                    }
                }
                return list;
            }
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("lg5");
            Throwable trace = new Throwable();
            if (logger.isLoggable(warn)) {
                String message = logPrefix.concat("No ONVIF services found");
                Logger2.INSTANCE.log(warn, message, null, trace);
                // Whether or not this warning is logged, the method falls through to the final
                // return null.
                return null;
            }
        } catch (Exception e) {
            // Interruptions propagate; other failures are only logged.
            if (e instanceof InterruptedIOException) {
                throw sneakyThrow(e);
            }
            Logger2 logger = Logger2.INSTANCE;
            Throwable trace = LogHelper.tagAndTrace(logger, "lg5");
            if (logger.isLoggable(warn)) {
                String message = Strings.concat(logPrefix, "GetServices failed: ", e.getMessage());
                Logger2.INSTANCE.log(warn, message, null, trace);
            }
        }
        return null;
    }

    /**
     * Requests the snapshot URI for the profile and returns it after OnvifHttp.fixUri. It returns
     * null when the reply holds no usable Uri.
     */
    public static final String getSnapshotUri(Context context, CameraSettings cameraSettings, String profileToken, String url) {
        String logPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
        String request = String.format("<GetSnapshotUri xmlns=\"http://www.onvif.org/ver10/media/wsdl\"><ProfileToken>%1$s</ProfileToken></GetSnapshotUri>", Arrays.copyOf(new Object[]{profileToken}, 1));
        String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver10/media/wsdl/GetSnapshotUri", request, 20000);
        // First tries a MediaUri element whose start tag has no attributes (marker "MediaUri>" at
        // both ends), then one whose start tag carries attributes.
        String mediaUri = IntParser2.between(response, "MediaUri>", "MediaUri>", 0);
        if (mediaUri == null || mediaUri.length() == 0) {
            mediaUri = IntParser2.between(response, "MediaUri ", "MediaUri>", 0);
        }
        if (mediaUri != null && mediaUri.length() != 0) {
            // Within the section, the text from the first "Uri" up to "<" still begins with the
            // rest of the start tag, so "<tt:Uri>X</tt:Uri>" gives ">X". IntParser2.after with ">"
            // then leaves X.
            String uri = IntParser2.after(IntParser2.between(mediaUri, "Uri", "<", 0), ">");
            if (uri != null && uri.length() != 0) {
                // Removes the XML character references for a carriage return followed by a line
                // feed wherever that pair appears in the address text.
                String originalUri = StringsKt.replace(uri, "&#xD;&#xA;", "", false);
                String fixedUri = OnvifHttp.fixUri(context, cameraSettings, originalUri, true);
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("lg5");
                Throwable trace = new Throwable();
                LogLevel logLevel = LogLevel.INFO;
                if (logger.isLoggable(logLevel)) {
                    // Both the received and the fixed addresses go through
                    // CameraUtils3.maskCredentials before being logged, since such URIs can embed
                    // a user name and password.
                    String message = MessageTypes.concat(logPrefix, "Original snapshot URI: '", CameraUtils3.maskCredentials(originalUri), "'");
                    Logger2.INSTANCE.log(logLevel, message, null, trace);
                }
                Throwable fixedTrace = LogHelper.tagAndTrace(logger, "lg5");
                if (logger.isLoggable(logLevel)) {
                    String message = MessageTypes.concat(logPrefix, "Fixed snapshot URI: '", CameraUtils3.maskCredentials(fixedUri), "'");
                    Logger2.INSTANCE.log(logLevel, message, null, fixedTrace);
                }
                return fixedUri;
            }
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("lg5");
            Throwable trace = new Throwable();
            LogLevel logLevel = LogLevel.WARN;
            if (logger.isLoggable(logLevel)) {
                String message = logPrefix.concat("Snapshot URL not found");
                Logger2.INSTANCE.log(logLevel, message, null, trace);
            }
        }
        return null;
    }

    /**
     * Works like getSnapshotUri but sends GetStreamUri with a StreamSetup naming the stream type
     * and protocol, such as the "RTP-Unicast" and "RTSP" pair transportFor builds. The format
     * arguments are stream, protocol, then profileToken, matching %1 to %3.
     */
    public static final String getStreamUri(Context context, CameraSettings cameraSettings, String profileToken, String url, String stream, String protocol) {
        String logPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
        String request = String.format("<GetStreamUri xmlns=\"http://www.onvif.org/ver10/media/wsdl\"><StreamSetup><Stream xmlns=\"http://www.onvif.org/ver10/schema\">%1$s</Stream><Transport xmlns=\"http://www.onvif.org/ver10/schema\"><Protocol>%2$s</Protocol></Transport></StreamSetup><ProfileToken>%3$s</ProfileToken></GetStreamUri>", Arrays.copyOf(new Object[]{stream, protocol, profileToken}, 3));
        String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver10/media/wsdl/GetStreamUri", request, 20000);
        String mediaUri = IntParser2.between(response, "MediaUri>", "MediaUri>", 0);
        if (mediaUri == null || mediaUri.length() == 0) {
            // The fallback for an attribute-carrying MediaUri already strips everything up to the
            // first ">" before the Uri search below.
            mediaUri = IntParser2.after(IntParser2.between(response, "MediaUri ", "MediaUri>", 0), ">");
        }
        if (mediaUri != null && mediaUri.length() != 0) {
            String originalUri = IntParser2.after(IntParser2.between(mediaUri, "Uri", "<", 0), ">");
            if (originalUri != null && originalUri.length() != 0) {
                String fixedUri = OnvifHttp.fixUri(context, cameraSettings, originalUri, true);
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("lg5");
                Throwable trace = new Throwable();
                LogLevel logLevel = LogLevel.INFO;
                if (logger.isLoggable(logLevel)) {
                    String message = MessageTypes.concat(logPrefix, "Original stream URI: '", CameraUtils3.maskCredentials(originalUri), "'");
                    Logger2.INSTANCE.log(logLevel, message, null, trace);
                }
                Throwable fixedTrace = LogHelper.tagAndTrace(logger, "lg5");
                if (logger.isLoggable(logLevel)) {
                    String message = MessageTypes.concat(logPrefix, "Fixed stream URI: '", CameraUtils3.maskCredentials(fixedUri), "'");
                    Logger2.INSTANCE.log(logLevel, message, null, fixedTrace);
                }
                return fixedUri;
            }
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("lg5");
            Throwable trace = new Throwable();
            LogLevel logLevel = LogLevel.WARN;
            if (logger.isLoggable(logLevel)) {
                String message = logPrefix.concat("Stream URL not found");
                Logger2.INSTANCE.log(logLevel, message, null, trace);
            }
        }
        return null;
    }

    /**
     * Returns every Username in reply order, or null when the reply is empty or contains none.
     */
    public static final UserList getUsers(Context context, CameraSettings cameraSettings, String url) {
        String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver10/device/wsdl/GetUsers", "<GetUsers xmlns=\"http://www.onvif.org/ver10/device/wsdl\"/>", 20000);
        if (response.length() != 0) {
            ArrayList arrayList = new ArrayList();
            AtomicInteger atomicInteger = new AtomicInteger(0);
            while (true) {
                String username = IntParser2.nextBetween(response, "Username>", "<", atomicInteger);
                if (username == null || username.length() == 0) {
                    break;
                }
                arrayList.add(username);
                // After each name, the shared position is moved on by that name's length on top of
                // whatever nextBetween itself advances. An empty Username ends the scan, so users
                // listed after it are not returned.
                atomicInteger.set(atomicInteger.get() + username.length());
            }
            if (!arrayList.isEmpty()) {
                return new UserList(arrayList);
            }
            return null;
        }
        return null;
    }

    /**
     * Starts continuous focus motion at the given speed; success means the reply contains
     * "MoveResponse". The speed goes through %s, that is Float.toString, so 0.5f is sent as "0.5"
     * with a "." whatever the default locale.
     */
    public static final boolean continuousFocusMove(Context context, CameraSettings cameraSettings, String url, String videoSourceToken, float speed) {
        String request = String.format("<Move xmlns=\"http://www.onvif.org/ver20/imaging/wsdl\"><VideoSourceToken>%1$s</VideoSourceToken><Focus><Continuous xmlns=\"http://www.onvif.org/ver10/schema\"><Speed>%2$s</Speed></Continuous></Focus></Move>", Arrays.copyOf(new Object[]{videoSourceToken, Float.valueOf(speed)}, 2));
        return StringsKt.contains(OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver20/imaging/wsdl/Move", request, 20000), "MoveResponse", false);
    }

    /**
     * Wraps mode, such as one of the AUTO or MANUAL values probed from AutoFocusModes, in a Focus
     * fragment and applies it through setImagingSettings.
     */
    public static final boolean setAutoFocusMode(Context context, CameraSettings cameraSettings, String url, String videoSourceToken, String mode) {
        return setImagingSettings(context, cameraSettings, url, videoSourceToken, String.format("<Focus xmlns=\"http://www.onvif.org/ver10/schema\"><AutoFocusMode>%1$s</AutoFocusMode></Focus>", Arrays.copyOf(new Object[]{mode}, 1)));
    }

    /**
     * The settings text is inserted as raw XML inside ImagingSettings, so it must already be a
     * well-formed fragment carrying its own namespace, as the Focus element from setAutoFocusMode
     * does.
     */
    public static final boolean setImagingSettings(Context context, CameraSettings cameraSettings, String url, String videoSourceToken, String settings) {
        String request = String.format("<SetImagingSettings xmlns=\"http://www.onvif.org/ver20/imaging/wsdl\"><VideoSourceToken>%1$s</VideoSourceToken><ImagingSettings>%2$s</ImagingSettings></SetImagingSettings>", Arrays.copyOf(new Object[]{videoSourceToken, settings}, 2));
        return StringsKt.contains(OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver20/imaging/wsdl/SetImagingSettings", request, 20000), "SetImagingSettingsResponse", false);
    }

    /**
     * Stops both pan/tilt and zoom for the profile. Unlike the setters above, success is any
     * non-empty reply text; the Stop response element is not looked for.
     */
    public static final boolean stopPtz(Context context, CameraSettings cameraSettings, String url, String profileToken) {
        return OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver20/ptz/wsdl/Stop", String.format("<Stop xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><PanTilt>true</PanTilt><Zoom>true</Zoom></Stop>", Arrays.copyOf(new Object[]{profileToken}, 1)), 20000).length() > 0;
    }

    /**
     * Sets the camera clock manually to the current UTC time shifted by offsetMs, so an offsetMs
     * of 1000 sends a time one second ahead. Success means the reply contains
     * SetSystemDateAndTimeResponse.
     */
    public static final boolean setSystemDateAndTime(Context context, CameraSettings cameraSettings, String url, String timeZone, boolean daylightSavings, long offsetMs) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(System.currentTimeMillis() + offsetMs);
        // Calendar field numbers 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH,
        // HOUR_OF_DAY, MINUTE and SECOND. MONTH counts from 0, hence the +1, so January is sent as
        // 1.
        Object[] args = {Boolean.valueOf(daylightSavings), Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5)), Integer.valueOf(calendar.get(11)), Integer.valueOf(calendar.get(12)), Integer.valueOf(calendar.get(13)), timeZone};
        // timeZone is the eighth argument and lands raw between DaylightSavings and UTCDateTime,
        // so the caller passes a complete element or an empty string. Locale.US keeps the %d
        // digits ASCII, and the boolean prints as true or false.
        String request = String.format(Locale.US, "<SetSystemDateAndTime xmlns=\"http://www.onvif.org/ver10/device/wsdl\"><DateTimeType>Manual</DateTimeType><DaylightSavings>%1$s</DaylightSavings>%8$s<UTCDateTime><Date xmlns=\"http://www.onvif.org/ver10/schema\"><Year>%2$d</Year><Month>%3$d</Month><Day>%4$d</Day></Date><Time xmlns=\"http://www.onvif.org/ver10/schema\"><Hour>%5$d</Hour><Minute>%6$d</Minute><Second>%7$d</Second></Time></UTCDateTime></SetSystemDateAndTime>", Arrays.copyOf(args, 8));
        String response = OnvifHttp.sendRequest(context, cameraSettings, url, "http://www.onvif.org/ver10/device/wsdl/SetSystemDateAndTime", request, 20000);
        // After the change, the responseCache entry kept under this camera's device service key is
        // removed, so later lookups no longer return what was stored there before.
        OnvifHttp.responseCache.remove(OnvifHttp.cacheKey(context, cameraSettings, "/onvif/device_service"));
        return StringsKt.contains(response, "SetSystemDateAndTimeResponse", false);
    }

    /**
     * Compiles a new regex for the tag on each call, allowing an optional prefix on both tags, and
     * returns the first match mapped by ProtocolHandler, or null when the tag is absent. The tag
     * is inserted as regex text, so metacharacters in it would change the pattern; the callers
     * here pass plain words.
     */
    public static String findTagValue(String text, String tag) {
        return (String) SequencesKt.firstOrNull(SequencesKt.map(new Regex(MessageBuilder2.concat("<(?:[\\w-]+:)?", tag, ">(.*?)</(?:[\\w-]+:)?", tag, ">")).findAll(text, 0), new ProtocolHandler((byte) 0)));
    }

    /**
     * Lets a checked exception leave a method that declares none. The cast to T is erased at
     * runtime, so the original exception object is thrown unchanged. The RuntimeException return
     * type only lets callers write "throw sneakyThrow(e)", so the compiler treats that path as
     * ending there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
