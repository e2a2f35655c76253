/*
 * Queries an ONVIF device's search service for recorded events and turns them into playback clips.
 * findEvents starts a FindEvents search, pollSearchResults fetches result pages into a
 * caller-owned list through a converter, and endSearch always closes the search token afterwards.
 * buildSegments then pairs the start and stop states of those events into clips, merging
 * overlapping motion clips or splitting recording spans into ten-minute chunks, while clipSegments
 * does the same chunking for plain time ranges. Search and replay service URLs come from the
 * device's service list and are cached per host and port, both in memory and in shared
 * preferences, with a shared sentinel marking cameras that have none.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlin.text.Regex;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class OnvifRecordingClient {
    /**
     * Maps the host:port key from profileKey to an OnvifProfile; a camera without one is cached as
     * defaultProfile rather than left missing, so preferences are not read for it again.
     */
    public static final ConcurrentHashMap profileCache = new ConcurrentHashMap();
    /**
     * Sentinel meaning no Profile G endpoints; loadProfile compares it by identity, so it must be
     * this exact instance, not an equal one.
     */
    public static final OnvifProfile defaultProfile = new OnvifProfile("", "");
    public static final ConcurrentHashMap.KeySetView activeSearchKeys = ConcurrentHashMap.newKeySet();
    /**
     * When several of these items are present, the earliest in this list that parses as a state
     * wins, e.g. IsDataPresent over State.
     */
    public static final List stateKeys = ArrayUtils.asList(new String[]{"IsDataPresent", "IsRecording", "State", "IsMotion", "LogicalState"});
    /**
     * These tag patterns accept any namespace prefix and match lazily up to the first closing tag;
     * without DOT_MATCHES_ALL the content must sit on one line to match.
     */
    public static final Regex resultPattern = new Regex("<(?:[\\w-]+:)?Result>(.*?)</(?:[\\w-]+:)?Result>");
    public static final Regex recordingInfoPattern = new Regex("<(?:[\\w-]+:)?RecordingInformation>(.*?)</(?:[\\w-]+:)?RecordingInformation>");
    public static final Regex topicPattern = new Regex("<(?:[\\w-]+:)?Topic\\b[^>]*>(.*?)</(?:[\\w-]+:)?Topic>");
    /**
     * Captures the attribute text of a SimpleItem tag, self-closing or not, from which the two
     * attribute patterns below can pick out Name and Value.
     */
    public static final Regex simpleItemPattern = new Regex("<(?:[\\w-]+:)?SimpleItem\\b([^>]*?)/?>");
    public static final Regex nameAttrPattern = new Regex("\\bName\\s*=\\s*\"([^\"]*)\"");
    public static final Regex valueAttrPattern = new Regex("\\bValue\\s*=\\s*\"([^\"]*)\"");
    public static final Regex textPattern = new Regex("<(?:[\\w-]+:)?Text\\b[^>]*>(.*?)</");

    /**
     * Builds a motion clip around one event: it starts 5 s before the event, and its end (the
     * given one, or 30 s after by default) is clamped to between 15 s and 295 s after the event.
     * E.g. an event at 100000 ms closed at 105000 gives 95000 to 115000; left unclosed it gives
     * 95000 to 130000.
     */
    public static RecordingClip toRecordingSegment(RecordedEvent recordedEvent, Long l) {
        String str = recordedEvent.recordingToken;
        long j = recordedEvent.timestamp;
        long j2 = j - 5000;
        long j3 = j + 30000;
        if (l != null) {
            j3 = l.longValue();
        }
        long coerceInLong = RangesKt.coerceIn(j3, j + 15000, j + 295000);
        // The topic and every source and data item name are passed to the type detector, so an
        // item name alone can decide the type; Video is the fallback.
        List plus = CollectionUtils.plus(CollectionUtils.plus(java.util.Collections.singletonList(recordedEvent.topic), recordedEvent.sourceItems.keySet()), recordedEvent.dataItems.keySet());
        EventType detectEventType = AppHelper.detectEventType(plus);
        if (detectEventType == null) {
            detectEventType = EventType.Video;
        }
        return new RecordingClip(str, j2, coerceInLong, detectEventType);
    }

    /**
     * Start states open an entry under a key, stop states close it into a clip, and entries still
     * open at the end are closed with default ends. Motion clips, when any exist, are merged and
     * returned alone; recording clips are used only when no motion clip was produced, with starts
     * raised to at least j and the ends of still-open recordings set to the smaller of j2 and j3.
     */
    public static ArrayList buildSegments(ArrayList events, long j, long j2, long j3) {
        boolean z;
        ArrayList motionEvents = new ArrayList();
        ArrayList recordingEvents = new ArrayList();
        // z records whether any event carries the track-state recording topic; if so, other
        // RecordingHistory topics are ignored in favour of it.
        if (!events.isEmpty()) {
            Iterator it = events.iterator();
            while (true) {
                if (!it.hasNext()) {
                    z = false;
                    break;
                }
                if (StringsKt.startsWith(((RecordedEvent) it.next()).topic, "RecordingHistory/Track/State", true)) {
                    z = true;
                    break;
                }
            }
        } else {
            z = false;
        }
        HashMap hashMap = new HashMap();
        long min = Math.min(j2, j3);
        // Sorting by timestamp makes a start precede its stop, so pairing does not depend on the
        // order the device returned results in.
        Iterator it2 = CollectionUtils.sortedWith(events, java.util.Comparator.comparingLong(e -> ((RecordedEvent) e).timestamp)).iterator();
        while (it2.hasNext()) {
            RecordedEvent recordedEvent = (RecordedEvent) it2.next();
            String str = recordedEvent.topic;
            long j4 = recordedEvent.timestamp;
            boolean startsWithIgnoreCase = StringsKt.startsWith(str, "RecordingHistory", true);
            // Kept are RecordingHistory events (only track-state ones when z is set) and other
            // events, except ignored ones and those whose topic begins with Recording or
            // :Recording, case-insensitively.
            if ((!startsWithIgnoreCase || !z || StringsKt.startsWith(str, "RecordingHistory/Track/State", true)) && (startsWithIgnoreCase || (!StringsKt.startsWith(str, ":Recording", true) && !StringsKt.startsWith(str, "Recording", true) && !recordedEvent.ignored))) {
                // the known state keys are tried first, then any other source item
                Boolean stateValue = null;
                Iterator it3 = stateKeys.iterator();
                while (true) {
                    if (it3.hasNext()) {
                        Boolean parseActiveState = parseActiveState(recordedEvent.sourceItems.get((String) it3.next()));
                        if (parseActiveState != null) {
                            stateValue = parseActiveState;
                            break;
                        }
                    } else {
                        Iterator it4 = recordedEvent.sourceItems.values().iterator();
                        while (true) {
                            if (it4.hasNext()) {
                                Boolean parseActiveState2 = parseActiveState((String) it4.next());
                                if (parseActiveState2 != null) {
                                    stateValue = parseActiveState2;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        break;
                    }
                }
                String str2 = recordedEvent.recordingToken;
                // Motion keys include the data items in sorted TreeMap form, so the same topic
                // with different data items pairs separately and map ordering cannot change the
                // key; recording keys use token and topic only.
                String concat3 = startsWithIgnoreCase ? Strings.concat3(str2, "|", str) : new StringBuilder(str2).append("|").append(str).append("|").append(new TreeMap(recordedEvent.dataItems)).toString();
                if (Intrinsics.areEqual(stateValue, Boolean.TRUE)) {
                    // A repeated start while already open is ignored, keeping the earliest start
                    // time.
                    if (!hashMap.containsKey(concat3)) {
                        hashMap.put(concat3, recordedEvent);
                    }
                } else if (Intrinsics.areEqual(stateValue, Boolean.FALSE)) {
                    // A stop with no open start is dropped.
                    RecordedEvent recordedEvent2 = (RecordedEvent) hashMap.remove(concat3);
                    if (recordedEvent2 != null) {
                        if (startsWithIgnoreCase) {
                            // max guards against a stop stamped before its start, giving a
                            // zero-length clip instead of a negative one.
                            recordingEvents.add(new RecordingClip(recordedEvent2.recordingToken, recordedEvent2.timestamp, Math.max(j4, recordedEvent2.timestamp), EventType.Video));
                        } else {
                            motionEvents.add(toRecordingSegment(recordedEvent2, Long.valueOf(j4)));
                        }
                    }
                } else {
                    // Unreachable: a non-null Boolean is either TRUE or FALSE.
                    if (stateValue != null) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // An event with no readable state becomes a standalone motion clip of default
                    // length; a stateless recording event is dropped.
                    if (!startsWithIgnoreCase) {
                        motionEvents.add(toRecordingSegment(recordedEvent, null));
                    }
                }
            }
        }
        // Entries left open have no stop: recordings run to min(j2, j3) but never end before their
        // start, and motion clips get the default 30 s end. Order here follows HashMap iteration,
        // and recording clips are not re-sorted later.
        for (Object value : hashMap.values()) {
            RecordedEvent recordedEvent3 = (RecordedEvent) value;
            if (StringsKt.startsWith(recordedEvent3.topic, "RecordingHistory", true)) {
                recordingEvents.add(new RecordingClip(recordedEvent3.recordingToken, recordedEvent3.timestamp, Math.max(min, recordedEvent3.timestamp), EventType.Video));
            } else {
                motionEvents.add(toRecordingSegment(recordedEvent3, null));
            }
        }
        // Merging walks the clips in sorted order and only compares each with the last merged
        // clip.
        if (!motionEvents.isEmpty()) {
            ArrayList mergedSegments = new ArrayList();
            for (RecordingClip recordingClip : (List<RecordingClip>) CollectionUtils.sortedWith(motionEvents, ComparisonsKt.compareBy((Function1) new ValueConverter((byte) 27), (Function1) new ValueConverter((byte) 28)))) {
                RecordingClip recordingClip2 = (RecordingClip) CollectionUtils.lastOrNull(mergedSegments);
                if (recordingClip2 != null) {
                    long j5 = recordingClip2.endMs;
                    // overlapping clips of the same recording are joined
                    if (Intrinsics.areEqual(recordingClip2.recordingToken, recordingClip.recordingToken) && recordingClip.startMs <= j5) {
                        EventType eventType = EventType.Video;
                        EventType eventType2 = recordingClip2.motionType;
                        // A specific motion type from either clip replaces the generic Video type;
                        // if both are specific, the earlier clip's type stays.
                        if (eventType2 == eventType) {
                            eventType2 = recordingClip.motionType;
                        }
                        mergedSegments.set(mergedSegments.size() - 1, RecordingClip.copy(recordingClip2, 0L, Math.max(j5, recordingClip.endMs), eventType2, 3));
                        continue;
                    }
                }
                mergedSegments.add(recordingClip);
            }
            return mergedSegments;
        }
        ArrayList finalSegments = new ArrayList();
        Iterator it5 = recordingEvents.iterator();
        while (it5.hasNext()) {
            RecordingClip recordingClip3 = (RecordingClip) it5.next();
            // A clip whose start is raised by j past its end yields no chunks.
            finalSegments.addAll(splitIntoChunks(RecordingClip.copy(recordingClip3, Math.max(recordingClip3.startMs, j), 0L, null, 13)));
        }
        return finalSegments;
    }

    /**
     * Clips each (token, start, end) triple to the window [j, j2], drops ranges that end up empty,
     * and splits the rest into ten-minute chunks. E.g. (t, 0, 1500000) with j=300000 and
     * j2=1200000 becomes 300000-900000 and 900000-1200000.
     */
    public static ArrayList clipSegments(long j, long j2, List rawSegments) {
        ArrayList mergedSegments = new ArrayList();
        for (Triple triple : (List<Triple>) rawSegments) {
            String str = (String) triple.getFirst();
            long longValue = ((Number) triple.getSecond()).longValue();
            long longValue2 = ((Number) triple.getThird()).longValue();
            long max = Math.max(longValue, j);
            long min = Math.min(longValue2, j2);
            // The comparison is strict, so a range touching the window only at one edge is
            // dropped.
            RecordingClip recordingClip = min > max ? new RecordingClip(str, max, min, EventType.Video) : null;
            if (recordingClip != null) {
                mergedSegments.add(recordingClip);
            }
        }
        ArrayList clippedSegments = new ArrayList();
        for (RecordingClip recordingClip : (ArrayList<RecordingClip>) mergedSegments) {
            clippedSegments.addAll(splitIntoChunks(recordingClip));
        }
        return clippedSegments;
    }

    /**
     * Repeats the same results request until the device reports the search Completed, a response
     * has no state and no results, a 30 s deadline passes, or 2000 results accumulate. The
     * converter parses each response and returns how many results it took, which drives the count;
     * a missing or non-results response is logged and ends polling.
     */
    public static void pollSearchResults(Context context, CameraSettings cameraSettings, String str, String str2, String str3, Converter converter) {
        int i = 0;
        LogLevel logLevel2 = LogLevel.WARN;
        long currentTimeMillis = System.currentTimeMillis() + 30000;
        String str4 = null;
        while (true) {
            ConcurrentHashMap concurrentHashMap = OnvifHttp.responseCache;
            String request = OnvifHttp.sendRequest(context, cameraSettings, str, str2, str3, 10000);
            if (request == null || !StringsKt.contains(request, "SearchResultsResponse", false)) {
                ErrorLog.error("Search results failed: ".concat(extractErrorMessage(request)));
                return;
            }
            int intValue = ((Number) converter.convert(request)).intValue();
            i += intValue;
            str4 = extractTagValue(request, "SearchState");
            // A response without a SearchState tag and with zero results counts as finished, so
            // devices that omit the state do not loop until the deadline.
            if (StringsKt.equals(str4, "Completed", true) || (str4 == null && intValue == 0)) {
                return;
            }
            if (i >= 2000) {
                Logger2 logger2 = Logger2.INSTANCE;
                Throwable m = ProtocolUtils.newThrowableWithMessage(logger2, "zf5");
                if (logger2.isLoggable(logLevel2)) {
                    Logger2.INSTANCE.log(logLevel2, CoreUtils.cameraLogPrefix(cameraSettings) + "Too many search results (" + i + "). Stopped.", null, m);
                    return;
                }
                return;
            }
            // The deadline is checked only after a response arrives, so one slow request can run
            // past it.
            if (System.currentTimeMillis() > currentTimeMillis) {
                Logger2 logger22 = Logger2.INSTANCE;
                Throwable m2 = ProtocolUtils.newThrowableWithMessage(logger22, "zf5");
                if (logger22.isLoggable(logLevel2)) {
                    Logger2.INSTANCE.log(logLevel2, CoreUtils.cameraLogPrefix(cameraSettings) + "Search timeout (state '" + str4 + "', " + i + " results)", null, m2);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Chooses search and replay endpoints, preferring the service list over the fallback fields of
     * ptzInfo. With both found a profile is returned; otherwise, if any scope string starts with
     * the Profile G prefix, a profile is still returned with each missing part set to the device
     * service path; otherwise null.
     */
    public static OnvifProfile resolveProfile(PtzInfo ptzInfo, List services, ArrayList profileTokens) {
        String findServiceUrl = findServiceUrl("http://www.onvif.org/ver10/search/wsdl", services);
        if (findServiceUrl == null && ptzInfo != null) {
            findServiceUrl = ptzInfo.searchUrl;
        }
        String findServiceUrl2 = findServiceUrl("http://www.onvif.org/ver10/replay/wsdl", services);
        if (findServiceUrl2 == null && ptzInfo != null) {
            findServiceUrl2 = ptzInfo.replayUrl;
        }
        boolean z = false;
        if (profileTokens != null && !profileTokens.isEmpty()) {
            Iterator it = profileTokens.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (StringsKt.startsWith((String) it.next(), "onvif://www.onvif.org/Profile/G", true)) {
                    z = true;
                    break;
                }
            }
        }
        if (findServiceUrl != null && findServiceUrl2 != null) {
            return new OnvifProfile(findServiceUrl, findServiceUrl2);
        }
        if (z) {
            return new OnvifProfile(findServiceUrl == null ? "/onvif/device_service" : findServiceUrl, findServiceUrl2 == null ? "/onvif/device_service" : findServiceUrl2);
        }
        return null;
    }

    /**
     * Matches the namespace exactly. "&amp;" is replaced before unescaping so doubly escaped
     * addresses resolve. An empty address gives null.
     */
    public static final String findServiceUrl(String str, List list) {
        Object namespace;
        if (list != null) {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    namespace = null;
                    break;
                }
                Object next = it.next();
                // Only the first matching service is used; if it has no address, later duplicates
                // are not tried.
                if (((VersionedName) next).name.equals(str)) {
                    namespace = next;
                    break;
                }
            }
            VersionedName versionedName = (VersionedName) namespace;
            if (versionedName != null) {
                String str2 = versionedName.description;
                if (str2 != null) {
                    String unescapeXml = IntParser2.unescapeXml(StringsKt.replace(str2, "&amp;", "&", false));
                    if (unescapeXml.length() > 0) {
                        return unescapeXml;
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Key for both the memory cache and preferences; cameras sharing host and HTTP port share one
     * profile.
     */
    public static String profileKey(CameraSettings cameraSettings) {
        return cameraSettings.host + ":" + cameraSettings.httpPort;
    }

    /**
     * Returns the cached or stored profile, or null when the camera has no stored entry, is known
     * to have none, or has an empty string stored by saveProfile(null).
     */
    public static OnvifProfile loadProfile(Context context, CameraSettings cameraSettings) {
        String profileKey = profileKey(cameraSettings);
        ConcurrentHashMap concurrentHashMap = profileCache;
        Object cached = concurrentHashMap.get(profileKey);
        if (cached == null) {
            String string = context.getApplicationContext().getSharedPreferences("onvif_profile_g", Context.MODE_PRIVATE).getString(profileKey, null);
            OnvifProfile profile;
            if (string == null) {
                profile = defaultProfile;
            } else {
                // stored as "<search url>\n<replay url>"
                List split = StringsKt.split(string, new char[]{'\n'}, false, 0);
                // A blank entry such as "" splits into one part and fails this check, so it loads
                // as defaultProfile.
                if (split.size() != 2 || ((CharSequence) split.get(0)).length() <= 0 || ((CharSequence) split.get(1)).length() <= 0) {
                    split = null;
                }
                profile = split != null ? new OnvifProfile((String) split.get(0), (String) split.get(1)) : defaultProfile;
            }
            // putIfAbsent lets a profile stored by another thread in the meantime win over the one
            // just read.
            cached = concurrentHashMap.putIfAbsent(profileKey, profile);
            if (cached == null) {
                cached = profile;
            }
        }
        OnvifProfile onvifProfile = (OnvifProfile) cached;
        // A profile with an empty search URL is also reported as absent.
        if (onvifProfile == defaultProfile || onvifProfile.searchUrl.length() <= 0) {
            return null;
        }
        return onvifProfile;
    }

    /**
     * Trims and lowercases with Locale.ROOT, so " ON " gives TRUE and "Inactive" gives FALSE; any
     * other text, including "2" or an empty string, gives null, meaning no state.
     */
    public static final Boolean parseActiveState(String str) {
        String str2;
        if (str == null || (str2 = StringsKt.trim((CharSequence) str).toString()) == null) {
            str2 = null;
        } else {
            Locale locale = Locale.ROOT;
            str2 = str2.toLowerCase(locale);
        }
        if (str2 != null) {
            switch (str2) {
                case "0":
                case "off":
                case "inactive":
                case "false":
                    return Boolean.FALSE;
                case "1":
                case "on":
                case "true":
                case "active":
                    return Boolean.TRUE;
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Releases a search token on the device; failures are logged rather than thrown, so it can run
     * from a finally block without hiding the search result.
     */
    public static void endSearch(Context context, CameraSettings cameraSettings, String str, String str2) {
        LogLevel logLevel2 = LogLevel.WARN;
        try {
            // lets the compiler accept the SocketTimeoutException handler
            if (false) {
                throw (SocketTimeoutException) null;
            }
            ConcurrentHashMap concurrentHashMap = OnvifHttp.responseCache;
            OnvifHttp.sendRequest(context, cameraSettings, str, "http://www.onvif.org/ver10/search/wsdl/EndSearch", String.format("<EndSearch xmlns=\"http://www.onvif.org/ver10/search/wsdl\"><SearchToken>%1$s</SearchToken></EndSearch>", Arrays.copyOf(new Object[]{OnvifHttp.escapeXml(str2)}, 1)), 20000);
        } catch (SocketTimeoutException unused) {
            Logger2 logger2 = Logger2.INSTANCE;
            Throwable m = ProtocolUtils.newThrowableWithMessage(logger2, "zf5");
            if (logger2.isLoggable(logLevel2)) {
                Logger2.INSTANCE.log(logLevel2, CoreUtils.cameraLogPrefix(cameraSettings).concat("EndSearch timed out"), null, m);
            }
        } catch (InterruptedIOException e) {
            // SocketTimeoutException is itself an InterruptedIOException and is caught earlier;
            // this clause rethrows only other interruptions, so thread cancellation still
            // propagates.
            throw e;
        } catch (IOException e2) {
            Logger2 logger22 = Logger2.INSTANCE;
            Throwable m2 = ProtocolUtils.newThrowableWithMessage(logger22, "zf5");
            if (logger22.isLoggable(logLevel2)) {
                Logger2.INSTANCE.log(logLevel2, Strings.concat3(CoreUtils.cameraLogPrefix(cameraSettings), "EndSearch failed: ", e2.getMessage()), null, m2);
            }
        }
    }

    /**
     * Starts an event search from j to j2 with start states included, polls its results into a new
     * list and returns that list; null means the search could not be started.
     */
    public static ArrayList findEvents(Context context, CameraSettings cameraSettings, String str, long j, long j2) {
        ConcurrentHashMap concurrentHashMap = OnvifHttp.responseCache;
        String request = OnvifHttp.sendRequest(context, cameraSettings, str, "http://www.onvif.org/ver10/search/wsdl/FindEvents", String.format("<FindEvents xmlns=\"http://www.onvif.org/ver10/search/wsdl\"><StartPoint>%1$s</StartPoint><EndPoint>%2$s</EndPoint><Scope/><SearchFilter/><IncludeStartState>true</IncludeStartState><KeepAliveTime>PT60S</KeepAliveTime></FindEvents>", Arrays.copyOf(new Object[]{OnvifHttp.formatIsoDate(new Date(j)), OnvifHttp.formatIsoDate(new Date(j2))}, 2)), 20000);
        String extractTagValue = extractTagValue(request, "SearchToken");
        if (extractTagValue != null) {
            ArrayList arrayList = new ArrayList();
            try {
                pollSearchResults(context, cameraSettings, str, "http://www.onvif.org/ver10/search/wsdl/GetEventSearchResults", String.format("<GetEventSearchResults xmlns=\"http://www.onvif.org/ver10/search/wsdl\"><SearchToken>%1$s</SearchToken><MaxResults>100</MaxResults><WaitTime>PT5S</WaitTime></GetEventSearchResults>", Arrays.copyOf(new Object[]{OnvifHttp.escapeXml(extractTagValue)}, 1)), new RecordingsCollector(arrayList, (byte) 1));
                return arrayList;
            } finally {
                // finally ensures the token is ended even when polling throws.
                endSearch(context, cameraSettings, str, extractTagValue);
            }
        }
        ErrorLog.error("FindEvents failed: ".concat(extractErrorMessage(request)));
        return null;
    }

    /**
     * Returns the trimmed text of the first element with this local name, allowing any prefix and
     * attributes; flag 32 is DOTALL, so the text may span lines. The name goes into the pattern
     * unquoted, so it must contain no regex metacharacters.
     */
    public static String extractTagValue(String str, String str2) {
        String str3;
        Pattern compile = Pattern.compile("<(?:[\\w-]+:)?" + str2 + "(?:\\s[^>]*)?>(.*?)</(?:[\\w-]+:)?" + str2 + ">", 32);
        if (str == null) {
            return null;
        }
        Matcher matcher = compile.matcher(str);
        if (!matcher.find() || (str3 = matcher.group(1)) == null) {
            return null;
        }
        return StringsKt.trim((CharSequence) str3).toString();
    }

    public static String extractErrorMessage(String str) {
        String str2;
        if (str == null) {
            return "no response";
        }
        MatchResult find = textPattern.find(str, 0);
        // Falls back to the first 200 characters of the raw response when no single-line Text
        // element is found.
        return (find == null || (str2 = find.getGroupValues().get(1)) == null) ? StringsKt.take(str, 200) : StringsKt.trim((CharSequence) str2).toString();
    }

    /**
     * Parses an ISO-8601 timestamp to epoch milliseconds, trying a form with an offset first;
     * blank or unparsable input gives null.
     */
    public static Long parseTimestamp(String str) {
        if (str == null) {
            return null;
        }
        String concat = StringsKt.trim((CharSequence) str).toString();
        if (concat != null) {
            if (concat.length() <= 0) {
                concat = null;
            }
            if (concat != null) {
                try {
                    return OffsetDateTime.parse(concat).toInstant().toEpochMilli();
                } catch (DateTimeParseException unused) {
                    // timestamps without an offset are taken as UTC
                    try {
                        return LocalDateTime.parse(concat).toInstant(ZoneOffset.UTC).toEpochMilli();
                    } catch (DateTimeParseException unused2) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stores the profile in memory and in preferences; null is stored as defaultProfile and as an
     * empty string, which loadProfile turns back into null.
     */
    public static void saveProfile(Context context, CameraSettings cameraSettings, OnvifProfile onvifProfile) {
        String profileKey = profileKey(cameraSettings);
        Logger2 logger2 = Logger2.INSTANCE;
        logger2.setTag("zf5");
        logger2.logLazy(() -> CoreUtils.cameraLogPrefix(cameraSettings) + "ONVIF Profile G: " + onvifProfile);
        OnvifProfile onvifProfile2 = onvifProfile == null ? defaultProfile : onvifProfile;
        profileCache.put(profileKey, onvifProfile2);
        // apply() writes asynchronously; the memory cache was updated above, so reads in this
        // process see the change at once.
        context.getApplicationContext().getSharedPreferences("onvif_profile_g", Context.MODE_PRIVATE).edit().putString(profileKey, onvifProfile != null ? Strings.concat3(onvifProfile.searchUrl, "\n", onvifProfile.replayUrl) : "").apply();
    }

    /**
     * Splits a clip into consecutive ten-minute (600000 ms) pieces, the last one possibly shorter;
     * an empty or inverted clip gives an empty list. E.g. 0 to 1500000 gives 0-600000,
     * 600000-1200000 and 1200000-1500000.
     */
    public static List splitIntoChunks(RecordingClip recordingClip) {
        if (recordingClip.endMs <= recordingClip.startMs) {
            return java.util.Collections.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        long j = recordingClip.startMs;
        while (true) {
            long j2 = recordingClip.endMs;
            if (j >= j2) {
                return arrayList;
            }
            long min = Math.min(j + 600000, j2);
            arrayList.add(RecordingClip.copy(recordingClip, j, min, null, 9));
            j = min;
        }
    }
}
