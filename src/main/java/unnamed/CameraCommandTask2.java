/*
 * Runs one camera control command, chosen by the action byte, against the session or client object
 * handed to convert, with index as the command's number or mode. The ONVIF branches send SOAP
 * requests through OnvifHttp and OnvifHelper to save, move to and re-save PTZ presets, reboot,
 * sync date and time zone, send auxiliary commands, set the IR-cut filter and switch a relay
 * output. Other branches send JSON commands over a CGI endpoint, delegate to a session's own
 * preset or session methods, or send JSON requests through a client object. Each path returns Unit
 * when it finishes, and most remote failures are logged rather than thrown. Replies are judged by
 * looking for the expected response element name anywhere in the text.
 */
package unnamed;

import kotlin.Unit;
import kotlin.sequences.SequencesKt;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.zone.ZoneOffsetTransitionRule;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Immutable command object: the two fields are fixed at construction, so one instance can be
 * applied to many session objects by calling convert, and each call repeats the same request. The
 * object passed in must be the type that the chosen action casts to, or the cast throws
 * ClassCastException, which the outer catch passes on unchanged.
 */
public final class CameraCommandTask2 implements Converter {
    /**
     * Selects the branch in convert. Values 0 to 12 have their own cases, and every other byte
     * value, including negative ones, goes to the default branch.
     */
    public final byte action;
    /**
     * Its meaning depends on the action: a 1-based preset position in the preset branches, a mode
     * number in the LED, IR and relay branches, and a sub-command selector in action 1, where 0, 1
     * and 2 or more pick different requests.
     */
    public final int index;

    public CameraCommandTask2(byte b, int i) {
        this.action = b;
        this.index = i;
    }

    /**
     * Casts obj to the type the action needs, reads that object's connection details, and performs
     * the command synchronously, since every request call here returns its reply before the next
     * step runs. Missing prerequisites usually end the branch quietly with Unit, while a mode that
     * toModeIndex cannot place ends it with null.
     */
    @Override
    public final Object convert(Object obj) {
        try {
            // The three log levels are read once here so that every branch can use them without
            // repeating the lookup.
            LogLevel logLevel2WARN = LogLevel.WARN;
            LogLevel logLevel2INFO = LogLevel.INFO;
            LogLevel logLevel2ERROR = LogLevel.ERROR;
            // Unit is the value returned by every branch that completes, whether the remote
            // command succeeded or not.
            Unit unit = Unit.INSTANCE;
            switch (this.action) {
                case 0:
                    // Action 0 stores the camera's current PTZ position as a preset, either
                    // overwriting the preset at the 1-based index or creating a new one when the
                    // index is past the end of the known list.
                    OnvifCameraSession onvifCameraSession = (OnvifCameraSession) obj;
                    String str = onvifCameraSession.logTag;
                    Context context = onvifCameraSession.context;
                    CameraSettings cameraSettings = onvifCameraSession.cameraSettings;
                    PtzInfo ptzInfo = onvifCameraSession.ptzInfo;
                    // Each guard in this chain ends the branch with Unit, sending no request and
                    // writing no log, when the PTZ info, the cached preset list, the PTZ service
                    // URL, the profile or its token is null.
                    if (ptzInfo != null) {
                        ArrayList arrayList = onvifCameraSession.ptzSupportFlags;
                        if (arrayList != null) {
                            String str2 = ptzInfo.ptzUrl;
                            if (str2 != null) {
                                StringPair stringPair = ptzInfo.profile;
                                if (stringPair != null) {
                                    String str3 = stringPair.key;
                                    if (str3 != null) {
                                        int i = this.index;
                                        Logger2 logger2 = Logger2.INSTANCE;
                                        // The Throwable is created before the isLoggable check, so
                                        // it is allocated even when INFO is filtered out. It is
                                        // passed as the last argument of log.
                                        Throwable th = ProtocolUtils.newThrowableWithMessage(logger2, "p26");
                                        if (logger2.isLoggable(logLevel2INFO)) {
                                            Logger2.INSTANCE.log(logLevel2INFO, new StringBuilder(str).append("Set preset ").append(i).toString(), null, th);
                                        }
                                        // An index larger than the list size means a new preset is
                                        // created. It does not have to be size plus one: with 3
                                        // known presets, index 5 also lands here and simply adds
                                        // one preset.
                                        if (i > arrayList.size()) {
                                            ArrayList arrayList2 = new ArrayList();
                                            Iterator it = arrayList.iterator();
                                            while (it.hasNext()) {
                                                PresetEntry presetEntry = (PresetEntry) it.next();
                                                // Both the token and the name of every existing
                                                // preset are collected, so a candidate name cannot
                                                // clash with either kind of identifier.
                                                String[] elements = {presetEntry.token, presetEntry.name};
                                                arrayList2.addAll(java.util.Arrays.asList(elements));
                                            }
                                            Set set = CollectionUtils.toSet(arrayList2);
                                            // Candidate numbers start just after the current
                                            // count, so with 3 presets the first candidate is
                                            // formatted from 4 together with the "Preset" prefix.
                                            // The numbers that follow come from the
                                            // ProtocolHandler generator.
                                            Iterator it2 = SequencesKt.generateSequence(Integer.valueOf(arrayList.size() + 1), new ProtocolHandler((byte) 5)).iterator();
                                            String str4;
                                            // First "PresetN" name not used by any existing preset token or name
                                            do {
                                                // If the sequence runs out without a free name,
                                                // NoSuchElementException is thrown.
                                                if (!it2.hasNext()) {
                                                    throw new java.util.NoSuchElementException("Sequence contains no element matching the predicate.");
                                                }
                                                str4 = MessageBuilder2.format((Integer) it2.next(), "Preset");
                                            } while (set.contains(str4));
                                            Throwable th2 = ProtocolUtils.newThrowableWithMessage(logger2, "p26");
                                            if (logger2.isLoggable(logLevel2INFO)) {
                                                Logger2.INSTANCE.log(logLevel2INFO, str + "Add new preset " + str4, null, th2);
                                            }
                                            // The request carries only a PresetName and no
                                            // PresetToken, so the camera picks the token for the
                                            // new preset. The name is XML-escaped before it goes
                                            // into the body, and 20000 is passed as the request's
                                            // timeout argument.
                                            String strSoapCall = OnvifHttp.sendRequest(context, cameraSettings, str2, "http://www.onvif.org/ver20/ptz/wsdl/SetPreset", String.format("<SetPreset xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><PresetName>%2$s</PresetName></SetPreset>", Arrays.copyOf(new Object[]{str3, OnvifHttp.escapeXml(str4)}, 2)), 20000);
                                            if (kotlin.text.StringsKt.contains(strSoapCall, "SetPresetResponse", false)) {
                                                // The token is cut from the text between
                                                // "PresetToken>" and the next "<", which also
                                                // matches a namespaced tag such as
                                                // "tptz:PresetToken>". It is used only in the log
                                                // line.
                                                String strSubstringBetween = IntParser2.substringBetween(strSoapCall, "PresetToken>", "<", 0);
                                                Throwable th3 = ProtocolUtils.newThrowableWithMessage(logger2, "lg5");
                                                if (logger2.isLoggable(logLevel2INFO)) {
                                                    StringBuilder sb = new StringBuilder();
                                                    sb.append(CoreUtils.cameraLogPrefix(cameraSettings));
                                                    sb.append("New preset added (token=");
                                                    sb.append(strSubstringBetween);
                                                    sb.append(", name=");
                                                    sb.append(str4);
                                                    sb.append(")");
                                                    Logger2.INSTANCE.log(logLevel2INFO, sb.toString(), null, th3);
                                                }
                                            } else {
                                                Throwable th3 = ProtocolUtils.newThrowableWithMessage(logger2, "lg5");
                                                if (logger2.isLoggable(logLevel2ERROR)) {
                                                    Logger2.INSTANCE.log(logLevel2ERROR, MessageTypes.concat(CoreUtils.cameraLogPrefix(cameraSettings), "New preset add failed (name=", str4, ")"), null, th3);
                                                }
                                            }
                                            // The preset list is fetched again after the attempt,
                                            // whether it succeeded or failed, so that later index
                                            // lookups see the camera's real list. Returning here
                                            // keeps the overwrite path below from running.
                                            onvifCameraSession.ptzSupportFlags = OnvifHelper.getPresets(context, cameraSettings, str2, str3);
                                            return unit;
                                        }
                                        // Positions are 1-based: index 1 reads element 0. An index
                                        // of 0 or below makes get throw IndexOutOfBoundsException,
                                        // which the outer catch rethrows to the caller.
                                        PresetEntry presetEntry2 = (PresetEntry) arrayList.get(i - 1);
                                        String strCameraLogPrefix = CoreUtils.cameraLogPrefix(cameraSettings);
                                        String strToken = presetEntry2.token;
                                        String strEscapeXml = OnvifHttp.escapeXml(strToken);
                                        // The first attempt overwrites the existing preset by its
                                        // token alone and sends no name.
                                        String strSoapCall2 = OnvifHttp.sendRequest(context, cameraSettings, str2, "http://www.onvif.org/ver20/ptz/wsdl/SetPreset", String.format("<SetPreset xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><PresetToken>%2$s</PresetToken></SetPreset>", Arrays.copyOf(new Object[]{str3, strEscapeXml}, 2)), 20000);
                                        String strResponse;
                                        // A retry is made only when the reply lacks the success
                                        // element and also mentions PresetExist. Any other failure
                                        // goes straight to the final check below.
                                        if (!kotlin.text.StringsKt.contains(strSoapCall2, "SetPresetResponse", false) && kotlin.text.StringsKt.contains(strSoapCall2, "PresetExist", false)) {
                                            logger2.setTag("lg5");
                                            Throwable th4 = new Throwable();
                                            if (logger2.isLoggable(logLevel2WARN)) {
                                                Logger2.INSTANCE.log(logLevel2WARN, MessageTypes.concat(strCameraLogPrefix, "Preset (token=", strToken, ") exists. Removing and saving it again."), null, th4);
                                            }
                                            // The preset is removed before it is saved again. Only
                                            // a reply containing RemovePresetResponse allows the
                                            // re-save, because saving again while the old entry
                                            // remains would hit the same conflict.
                                            if (kotlin.text.StringsKt.contains(OnvifHttp.sendRequest(context, cameraSettings, str2, "http://www.onvif.org/ver20/ptz/wsdl/RemovePreset", String.format("<RemovePreset xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><PresetToken>%2$s</PresetToken></RemovePreset>", Arrays.copyOf(new Object[]{str3, strEscapeXml}, 2)), 20000), "RemovePresetResponse", false)) {
                                                String strPresetName = strToken;
                                                String str6 = presetEntry2.name;
                                                // An empty name counts as missing, so the token is
                                                // used as the name instead. For example, a name of
                                                // "" with token "2" sends PresetName "2".
                                                if (str6 != null && str6.length() <= 0) {
                                                    str6 = null;
                                                }
                                                if (str6 != null) {
                                                    strPresetName = str6;
                                                }
                                                // The re-save sends the name and the original token
                                                // together, so the preset keeps its token and its
                                                // slot in the list.
                                                strResponse = OnvifHttp.sendRequest(context, cameraSettings, str2, "http://www.onvif.org/ver20/ptz/wsdl/SetPreset", String.format("<SetPreset xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><PresetName>%2$s</PresetName><PresetToken>%3$s</PresetToken></SetPreset>", Arrays.copyOf(new Object[]{str3, OnvifHttp.escapeXml(strPresetName), strEscapeXml}, 3)), 20000);
                                            } else {
                                                Throwable th5 = ProtocolUtils.newThrowableWithMessage(logger2, "lg5");
                                                if (logger2.isLoggable(logLevel2ERROR)) {
                                                    Logger2.INSTANCE.log(logLevel2ERROR, MessageTypes.concat(strCameraLogPrefix, "Preset (token=", strToken, ") cannot be removed"), null, th5);
                                                }
                                                // When removal fails, the first SetPreset reply is
                                                // kept, so the check below reports the save as
                                                // failed.
                                                strResponse = strSoapCall2;
                                            }
                                        } else {
                                            strResponse = strSoapCall2;
                                        }
                                        // Whichever reply remains decides between the "saved" and
                                        // the "save failed" log line. Nothing is thrown either
                                        // way.
                                        if (kotlin.text.StringsKt.contains(strResponse, "SetPresetResponse", false)) {
                                            Throwable th6 = ProtocolUtils.newThrowableWithMessage(logger2, "p26");
                                            if (logger2.isLoggable(logLevel2INFO)) {
                                                Logger2.INSTANCE.log(logLevel2INFO, new StringBuilder(CoreUtils.cameraLogPrefix(cameraSettings)).append("Preset ").append(i).append(" saved").toString(), null, th6);
                                            }
                                        } else {
                                            Throwable th6 = ProtocolUtils.newThrowableWithMessage(logger2, "p26");
                                            if (logger2.isLoggable(logLevel2ERROR)) {
                                                Logger2.INSTANCE.log(logLevel2ERROR, new StringBuilder(CoreUtils.cameraLogPrefix(cameraSettings)).append("Preset ").append(i).append(" save failed").toString(), null, th6);
                                            }
                                        }
                                        // The list is refreshed whether or not the save worked,
                                        // the same as in the add-new path above.
                                        onvifCameraSession.ptzSupportFlags = OnvifHelper.getPresets(context, cameraSettings, str2, str3);
                                    }
                                }
                            }
                        }
                    }
                    // This is also reached when any guard above found missing data, in which case
                    // nothing was sent.
                    return unit;
                case 1:
                    // Action 1 sends commands to the device service, chosen by index: 0 reboots, 1
                    // synchronizes date and time zone, and 2 or more sends an auxiliary command
                    // from the PTZ info.
                    OnvifCameraSession onvifCameraSession2 = (OnvifCameraSession) obj;
                    Context context2 = onvifCameraSession2.context;
                    CameraSettings cameraSettings2 = onvifCameraSession2.cameraSettings;
                    PtzInfo ptzInfo2 = onvifCameraSession2.ptzInfo;
                    // A missing or empty device URL falls back to the path
                    // "/onvif/device_service".
                    String str7 = ptzInfo2 != null ? ptzInfo2.deviceUrl : null;
                    if (str7 != null && str7.length() <= 0) {
                        str7 = null;
                    }
                    if (str7 == null) {
                        str7 = "/onvif/device_service";
                    }
                    int i2 = this.index;
                    Logger2 logger29 = Logger2.INSTANCE;
                    if (i2 == 0) {
                        String strCameraLogPrefix2 = CoreUtils.cameraLogPrefix(cameraSettings2);
                        // The reboot reply is not examined, so "Rebooting..." is logged whether or
                        // not the camera accepted the command.
                        OnvifHttp.sendRequest(context2, cameraSettings2, str7, "http://www.onvif.org/ver10/device/wsdl/SystemReboot", "<SystemReboot xmlns=\"http://www.onvif.org/ver10/device/wsdl\"/>", 20000);
                        Throwable th7 = ProtocolUtils.newThrowableWithMessage(logger29, "lg5");
                        if (logger29.isLoggable(logLevel2INFO)) {
                            Logger2.INSTANCE.log(logLevel2INFO, strCameraLogPrefix2.concat("Rebooting..."), null, th7);
                        }
                        return unit;
                    }
                    if (i2 != 1) {
                        // Auxiliary commands are offset by two, so index 2 selects element 0 of
                        // auxiliaryCommands and index 3 selects element 1.
                        int i3 = i2 - 2;
                        PtzInfo ptzInfo3 = onvifCameraSession2.ptzInfo;
                        if (ptzInfo3 != null) {
                            // When elementAt gives null, the branch ends without a request or a
                            // log line.
                            String str8 = (String) CollectionUtils.elementAt(i3, ptzInfo3.auxiliaryCommands);
                            if (str8 != null) {
                                String str9 = ptzInfo3.ptzUrl;
                                if (str9 != null) {
                                    // An empty PTZ URL is treated the same as a null one, and no
                                    // request is made.
                                    if (str9.length() <= 0) {
                                        str9 = null;
                                    }
                                    if (str9 != null) {
                                        StringPair stringPair2 = ptzInfo3.profile;
                                        if (stringPair2 != null) {
                                            String str10 = stringPair2.key;
                                            if (str10 != null) {
                                                // Both the profile token and the command text are
                                                // XML-escaped here. Success is judged by the
                                                // SendAuxiliaryCommandResponse element.
                                                if (kotlin.text.StringsKt.contains(OnvifHttp.sendRequest(context2, cameraSettings2, str9, "http://www.onvif.org/ver20/ptz/wsdl/SendAuxiliaryCommand", String.format("<SendAuxiliaryCommand xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><AuxiliaryData>%2$s</AuxiliaryData></SendAuxiliaryCommand>", Arrays.copyOf(new Object[]{OnvifHttp.escapeXml(str10), OnvifHttp.escapeXml(str8)}, 2)), 20000), "SendAuxiliaryCommandResponse", false)) {
                                                    Throwable th8 = ProtocolUtils.newThrowableWithMessage(logger29, "p26");
                                                    if (logger29.isLoggable(logLevel2INFO)) {
                                                        Logger2.INSTANCE.log(logLevel2INFO, MessageTypes.concat(CoreUtils.cameraLogPrefix(cameraSettings2), "Aux command '", str8, "' succeeded"), null, th8);
                                                    }
                                                } else {
                                                    logger29.setTag("p26");
                                                    Throwable th8 = new Throwable();
                                                    if (logger29.isLoggable(logLevel2ERROR)) {
                                                        Logger2.INSTANCE.log(logLevel2ERROR, MessageTypes.concat(CoreUtils.cameraLogPrefix(cameraSettings2), "Aux command '", str8, "' failed"), null, th8);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        String strCameraLogPrefix3 = CoreUtils.cameraLogPrefix(cameraSettings2);
                        // The camera's current date and time settings are read first. That reply
                        // supplies the NTP warning, the old time zone for the log, and the
                        // camera's DaylightSavings flag used by the fallback calls below.
                        String strSoapCall3 = OnvifHttp.sendRequest(context2, cameraSettings2, str7, "http://www.onvif.org/ver10/device/wsdl/GetSystemDateAndTime", "<GetSystemDateAndTime xmlns=\"http://www.onvif.org/ver10/device/wsdl\"/>", 20000);
                        // NTP use only produces a warning. The manual settings below are sent
                        // either way.
                        if (kotlin.text.StringsKt.contains(strSoapCall3, "DateTimeType>NTP<", false)) {
                            Throwable th9 = ProtocolUtils.newThrowableWithMessage(logger29, "lg5");
                            if (logger29.isLoggable(logLevel2WARN)) {
                                Logger2.INSTANCE.log(logLevel2WARN, strCameraLogPrefix3.concat("Camera uses NTP. Switching to manual time."), null, th9);
                            }
                        }
                        // A POSIX-style TZ string is built from the phone's default zone, because
                        // the camera's TimeZone element takes that format rather than a zone ID.
                        ZoneId zoneIdSystemDefault = ZoneId.systemDefault();
                        ZoneRules rules = zoneIdSystemDefault.getRules();
                        Instant instantNow = Instant.now();
                        ZoneOffset standardOffset = rules.getStandardOffset(instantNow);
                        TimeZone timeZone = TimeZone.getTimeZone(zoneIdSystemDefault);
                        // This is the short standard-time display name in the US locale (style 0
                        // is TimeZone.SHORT), with "STD" as the fallback.
                        String strAlphabeticOrDefault = OnvifHelper.lettersOrDefault(timeZone.getDisplayName(false, 0, Locale.US), "STD");
                        // Transition rules describe recurring yearly changes. The list is empty
                        // for zones with no ongoing daylight saving.
                        List<ZoneOffsetTransitionRule> transitionRules = rules.getTransitionRules();
                        // Rule switching to daylight saving time (offset grows)
                        Object zoneTransitionRule;
                        // This finds the first rule whose offset increases, which is the start of
                        // daylight time, or null if there is none.
                        Iterator it3 = transitionRules.iterator();
                        while (true) {
                            if (!it3.hasNext()) {
                                zoneTransitionRule = null;
                                break;
                            }
                            zoneTransitionRule = it3.next();
                            ZoneOffsetTransitionRule zoneOffsetTransitionRule = (ZoneOffsetTransitionRule) zoneTransitionRule;
                            if (zoneOffsetTransitionRule.getOffsetAfter().getTotalSeconds() > zoneOffsetTransitionRule.getOffsetBefore().getTotalSeconds()) {
                                break;
                            }
                        }
                        ZoneOffsetTransitionRule zoneOffsetTransitionRule2 = (ZoneOffsetTransitionRule) zoneTransitionRule;
                        // Rule switching back to standard time (offset shrinks)
                        Object zoneTransitionRule2;
                        // This finds the first rule whose offset decreases, which is the return to
                        // standard time, or null if there is none.
                        Iterator it4 = transitionRules.iterator();
                        while (true) {
                            if (!it4.hasNext()) {
                                zoneTransitionRule2 = null;
                                break;
                            }
                            zoneTransitionRule2 = it4.next();
                            ZoneOffsetTransitionRule zoneOffsetTransitionRule3 = (ZoneOffsetTransitionRule) zoneTransitionRule2;
                            if (zoneOffsetTransitionRule3.getOffsetAfter().getTotalSeconds() < zoneOffsetTransitionRule3.getOffsetBefore().getTotalSeconds()) {
                                break;
                            }
                        }
                        ZoneOffsetTransitionRule zoneOffsetTransitionRule4 = (ZoneOffsetTransitionRule) zoneTransitionRule2;
                        String strTimeZone;
                        // The full rule form is used only when there are exactly two rules, one in
                        // each direction. Otherwise only the offset in force right now is sent.
                        // For example, a fixed UTC+5:30 zone has no rules, so its name is joined
                        // with the formatted value of -19800 seconds.
                        if (transitionRules.size() != 2 || zoneOffsetTransitionRule2 == null || zoneOffsetTransitionRule4 == null) {
                            ZoneOffset offset = rules.getOffset(instantNow);
                            boolean zIsDaylightSavings = rules.isDaylightSavings(instantNow);
                            // Offsets are negated because POSIX TZ strings count zones west of UTC
                            // as positive. The name comes from the daylight or standard display
                            // name, depending on which one applies at this instant.
                            strTimeZone = OnvifHelper.lettersOrDefault(timeZone.getDisplayName(zIsDaylightSavings, 0, Locale.US), zIsDaylightSavings ? "DST" : "STD").concat(OnvifHelper.formatUtcOffset(-offset.getTotalSeconds()));
                        } else {
                            // The offset after the start rule is the daylight-time offset.
                            ZoneOffset offsetAfter = zoneOffsetTransitionRule2.getOffsetAfter();
                            String strAlphabeticOrDefault2 = OnvifHelper.lettersOrDefault(timeZone.getDisplayName(true, 0, Locale.US), "DST");
                            String strFormatTransitionRule = OnvifHelper.toPosixRule(zoneOffsetTransitionRule2);
                            // If either rule cannot be rendered by toPosixRule, the string falls
                            // back to the standard name and the standard offset only, so no
                            // daylight switch is sent.
                            if (strFormatTransitionRule == null) {
                                strTimeZone = strAlphabeticOrDefault.concat(OnvifHelper.formatUtcOffset(-standardOffset.getTotalSeconds()));
                            } else {
                                String strFormatTransitionRule2 = OnvifHelper.toPosixRule(zoneOffsetTransitionRule4);
                                if (strFormatTransitionRule2 == null) {
                                    strTimeZone = strAlphabeticOrDefault.concat(OnvifHelper.formatUtcOffset(-standardOffset.getTotalSeconds()));
                                } else {
                                    String strFormatUtcOffset = OnvifHelper.formatUtcOffset(-standardOffset.getTotalSeconds());
                                    // The parts run in this order: standard name, standard offset,
                                    // daylight name, daylight offset, a comma, the start rule, a
                                    // comma, and the end rule. For UTC+1 with UTC+2 in summer,
                                    // formatUtcOffset receives -3600 and then -7200.
                                    strTimeZone = MessageTypes.appendAll(strFormatTransitionRule, ",", strFormatTransitionRule2, new StringBuilder(strAlphabeticOrDefault).append(strFormatUtcOffset).append(strAlphabeticOrDefault2).append(OnvifHelper.formatUtcOffset(-offsetAfter.getTotalSeconds())).append(","));
                                }
                            }
                        }
                        // This flag is true only for a zone that is not fixed and has recurring
                        // transitions. It is passed as the boolean argument on the first attempt.
                        boolean z2 = (zoneIdSystemDefault.getRules().isFixedOffset() || zoneIdSystemDefault.getRules().getTransitionRules().isEmpty()) ? false : true;
                        Throwable th10 = ProtocolUtils.newThrowableWithMessage(logger29, "lg5");
                        if (logger29.isLoggable(logLevel2INFO)) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(strCameraLogPrefix3);
                            sb3.append("Camera time zone: '");
                            // The camera's previous TZ text is logged as it stood in the first
                            // reply, before any unescaping.
                            sb3.append(IntParser2.substringBetween(strSoapCall3, "TZ>", "<", 0));
                            sb3.append("', setting '");
                            sb3.append(strTimeZone);
                            sb3.append("'");
                            logger29.log(logLevel2INFO, sb3.toString(), null, th10);
                        }
                        // The camera's own daylight flag is kept from the first reply so that the
                        // UTC-only fallback can send it back unchanged.
                        boolean zContains = kotlin.text.StringsKt.contains(strSoapCall3, "DaylightSavings>true<", false);
                        // The TZ string is XML-escaped inside the TimeZone fragment. A zero is
                        // passed as the long argument on this first attempt.
                        boolean z = OnvifHelper.setSystemDateAndTime(context2, cameraSettings2, str7, String.format("<TimeZone xmlns=\"http://www.onvif.org/ver10/schema\"><TZ>%1$s</TZ></TimeZone>", Arrays.copyOf(new Object[]{OnvifHttp.escapeXml(strTimeZone)}, 1)), z2, 0L);
                        if (!z) {
                            Throwable th11 = ProtocolUtils.newThrowableWithMessage(logger29, "lg5");
                            if (logger29.isLoggable(logLevel2WARN)) {
                                Logger2.INSTANCE.log(logLevel2WARN, MessageTypes.concat(strCameraLogPrefix3, "Camera rejected time zone '", strTimeZone, "'. Setting UTC time only."), null, th11);
                            }
                            // The retry sends an empty time-zone fragment together with the
                            // camera's own daylight flag, so at least the UTC time gets set.
                            z = OnvifHelper.setSystemDateAndTime(context2, cameraSettings2, str7, "", zContains, 0L);
                        }
                        Throwable th12 = ProtocolUtils.newThrowableWithMessage(logger29, "lg5");
                        if (logger29.isLoggable(logLevel2INFO)) {
                            Logger2.INSTANCE.log(logLevel2INFO, strCameraLogPrefix3 + "Time sync " + (z ? "succeeded" : "failed"), null, th12);
                        }
                        // The camera's clock is read back only after one of the set calls has
                        // succeeded.
                        if (z) {
                            String strSoapCall4 = OnvifHttp.sendRequest(context2, cameraSettings2, str7, "http://www.onvif.org/ver10/device/wsdl/GetSystemDateAndTime", "<GetSystemDateAndTime xmlns=\"http://www.onvif.org/ver10/device/wsdl\"/>", 20000);
                            String strSubstringBetween2 = IntParser2.substringBetween(strSoapCall4, "TZ>", "<", 0);
                            String strReplace;
                            if (strSubstringBetween2 != null) {
                                // Only the &lt; and &gt; entities are turned back into characters
                                // before the TZ text is logged.
                                strReplace = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(strSubstringBetween2, "&lt;", "<", false), "&gt;", ">", false);
                            } else {
                                strReplace = null;
                            }
                            Long timestamp = OnvifHttp.findTimestamp(strSoapCall4, "UTCDateTime");
                            Long timestamp2 = OnvifHttp.findTimestamp(strSoapCall4, "LocalDateTime");
                            // Without both the UTC and the local timestamps there is nothing to
                            // compare, so the result is only logged as unverified.
                            if (timestamp == null || timestamp2 == null) {
                                Throwable th13 = ProtocolUtils.newThrowableWithMessage(logger29, "lg5");
                                if (logger29.isLoggable(logLevel2WARN)) {
                                    Logger2.INSTANCE.log(logLevel2WARN, MessageTypes.concat(strCameraLogPrefix3, "Cannot verify camera local time. Camera time zone: '", strReplace, "'"), null, th13);
                                }
                            } else {
                                // The camera's offset is its local time minus UTC. Subtracting it
                                // from the phone's current offset in milliseconds gives the error.
                                // For example, a phone at +7,200,000 and a camera at +3,600,000
                                // give a difference of 3,600,000.
                                long offset2 = timestamp2.longValue() - timestamp.longValue();
                                long jCurrentTimeMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis()) - offset2;
                                // A difference under 60,000 ms, one minute, is accepted as
                                // correct.
                                if (Math.abs(jCurrentTimeMillis) < 60000) {
                                    Throwable th13 = ProtocolUtils.newThrowableWithMessage(logger29, "lg5");
                                    if (logger29.isLoggable(logLevel2INFO)) {
                                        Logger2.INSTANCE.log(logLevel2INFO, MessageTypes.concat(strCameraLogPrefix3, "Camera time zone: '", strReplace, "', camera local time is correct"), null, th13);
                                    }
                                } else {
                                    logger29.setTag("lg5");
                                    logger29.logLazy(new LogMessageSupplier(strCameraLogPrefix3, strTimeZone, strReplace, offset2, jCurrentTimeMillis, (byte) 0));
                                    // The correction passes the measured difference as the long
                                    // argument with an empty time-zone fragment. Its result is not
                                    // checked.
                                    OnvifHelper.setSystemDateAndTime(context2, cameraSettings2, str7, "", zContains, jCurrentTimeMillis);
                                }
                            }
                        }
                    }
                    // Every index in action 1 ends here, or at the reboot return above.
                    return unit;
                case 2:
                    // Action 2 sets the IR-cut filter through the imaging service, mapping the
                    // index to OFF, ON or AUTO.
                    OnvifCameraSession onvifCameraSession3 = (OnvifCameraSession) obj;
                    CameraSettings cameraSettings3 = onvifCameraSession3.cameraSettings;
                    int i4 = this.index;
                    // An index of 0 reaches "throw null", which raises NullPointerException, and
                    // the outer catch rethrows it.
                    if (i4 != 0) {
                        ImagingInfo imagingInfo = onvifCameraSession3.imagingInfo;
                        if (imagingInfo != null) {
                            PtzInfo ptzInfo4 = onvifCameraSession3.ptzInfo;
                            if (ptzInfo4 != null) {
                                String str11 = ptzInfo4.imagingUrl;
                                if (str11 != null) {
                                    if (str11.length() <= 0) {
                                        str11 = null;
                                    }
                                    if (str11 != null) {
                                        // The PTZ info is read from the session again to get the
                                        // profile, separately from the imaging URL read above.
                                        PtzInfo ptzInfo5 = onvifCameraSession3.ptzInfo;
                                        if (ptzInfo5 != null) {
                                            StringPair stringPair3 = ptzInfo5.profile;
                                            if (stringPair3 != null) {
                                                // This branch uses the profile pair's value, while
                                                // the PTZ branches use its key.
                                                String str12 = stringPair3.value;
                                                if (str12 != null) {
                                                    if (str12.length() <= 0) {
                                                        str12 = null;
                                                    }
                                                    if (str12 != null) {
                                                        String strIrCutMode;
                                                        // toModeIndex must return 0, 1 or 2. Any other
                                                        // result is reported as unreachable, and convert
                                                        // returns null instead of Unit.
                                                        switch (MessageTypes.toModeIndex(i4)) {
                                                            case 0:
                                                                strIrCutMode = "OFF";
                                                                break;
                                                            case 1:
                                                                strIrCutMode = "ON";
                                                                break;
                                                            case 2:
                                                                strIrCutMode = "AUTO";
                                                                break;
                                                            default:
                                                                ErrorReporter.reportUnreachable();
                                                                return null;
                                                        }
                                                        // Only a mode the camera lists in irCutFilterModes
                                                        // is sent. Otherwise nothing is sent and nothing is
                                                        // logged.
                                                        if (imagingInfo.irCutFilterModes.contains(strIrCutMode)) {
                                                            // Success is the boolean returned by
                                                            // setImagingSettings. The log line names the mode
                                                            // through ledModeName.
                                                            if (OnvifHelper.setImagingSettings(onvifCameraSession3.context, cameraSettings3, str11, str12, String.format("<IrCutFilter xmlns=\"http://www.onvif.org/ver10/schema\">%1$s</IrCutFilter>", Arrays.copyOf(new Object[]{strIrCutMode}, 1)))) {
                                                                Logger2 logger219 = Logger2.INSTANCE;
                                                                logger219.setTag("p26");
                                                                Throwable th3 = new Throwable();
                                                                if (logger219.isLoggable(logLevel2INFO)) {
                                                                    StringBuilder sb4 = new StringBuilder();
                                                                    sb4.append(CoreUtils.cameraLogPrefix(cameraSettings3));
                                                                    sb4.append("Led ");
                                                                    sb4.append(ProtocolUtils.ledModeName(i4));
                                                                    sb4.append(" succeeded");
                                                                    Logger2.INSTANCE.log(logLevel2INFO, sb4.toString(), null, th3);
                                                                }
                                                            } else {
                                                                Logger2 logger220 = Logger2.INSTANCE;
                                                                logger220.setTag("p26");
                                                                Throwable th4 = new Throwable();
                                                                if (logger220.isLoggable(logLevel2ERROR)) {
                                                                    StringBuilder sb5 = new StringBuilder();
                                                                    sb5.append(CoreUtils.cameraLogPrefix(cameraSettings3));
                                                                    sb5.append("Led ");
                                                                    sb5.append(ProtocolUtils.ledModeName(i4));
                                                                    sb5.append(" failed");
                                                                    Logger2.INSTANCE.log(logLevel2ERROR, sb5.toString(), null, th4);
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
                    } else {
                        throw null;
                    }
                    return unit;
                case 3:
                    OnvifCameraSession onvifCameraSession4 = (OnvifCameraSession) obj;
                    CameraSettings cameraSettings4 = onvifCameraSession4.cameraSettings;
                    int i5 = this.index;
                    // Action 3 sets a relay output: index 1 sends "active", and any other nonzero
                    // index sends "inactive", so index 2 also gives "inactive". Index 0 throws
                    // NullPointerException.
                    if (i5 != 0) {
                        ArrayList arrayList3 = onvifCameraSession4.eventTopics;
                        if (arrayList3 != null) {
                            // The first entry of eventTopics is used as the relay output token.
                            // When the list or that entry is null, nothing is sent.
                            String strRelayToken = (String) CollectionUtils.first(arrayList3);
                            if (strRelayToken != null) {
                                PtzInfo ptzInfo6 = onvifCameraSession4.ptzInfo;
                                String strDevicePath = ptzInfo6 != null ? ptzInfo6.deviceUrl : null;
                                if (strDevicePath != null && strDevicePath.length() <= 0) {
                                    strDevicePath = null;
                                }
                                if (strDevicePath == null) {
                                    strDevicePath = "/onvif/device_service";
                                }
                                Context context3 = onvifCameraSession4.context;
                                String str13 = i5 == 1 ? "active" : "inactive";
                                // The token is escaped, while the state word is one of two fixed
                                // strings. Success is judged by SetRelayOutputStateResponse.
                                if (kotlin.text.StringsKt.contains(OnvifHttp.sendRequest(context3, cameraSettings4, strDevicePath, "http://www.onvif.org/ver10/device/wsdl/SetRelayOutputState", String.format("<SetRelayOutputState xmlns=\"http://www.onvif.org/ver10/device/wsdl\"><RelayOutputToken>%1$s</RelayOutputToken><LogicalState>%2$s</LogicalState></SetRelayOutputState>", Arrays.copyOf(new Object[]{OnvifHttp.escapeXml(strRelayToken), str13}, 2)), 20000), "SetRelayOutputStateResponse", false)) {
                                    Logger2 logger221 = Logger2.INSTANCE;
                                    logger221.setTag("p26");
                                    Throwable th5 = new Throwable();
                                    if (logger221.isLoggable(logLevel2INFO)) {
                                        StringBuilder sb6 = new StringBuilder();
                                        sb6.append(CoreUtils.cameraLogPrefix(cameraSettings4));
                                        sb6.append("Set relay ");
                                        sb6.append(ProtocolUtils.relayModeName(i5));
                                        sb6.append(" succeeded");
                                        Logger2.INSTANCE.log(logLevel2INFO, sb6.toString(), null, th5);
                                    }
                                } else {
                                    Logger2 logger222 = Logger2.INSTANCE;
                                    logger222.setTag("p26");
                                    Throwable th6 = new Throwable();
                                    if (logger222.isLoggable(logLevel2ERROR)) {
                                        StringBuilder sb7 = new StringBuilder();
                                        sb7.append(CoreUtils.cameraLogPrefix(cameraSettings4));
                                        sb7.append("Set relay ");
                                        sb7.append(ProtocolUtils.relayModeName(i5));
                                        sb7.append(" failed");
                                        Logger2.INSTANCE.log(logLevel2ERROR, sb7.toString(), null, th6);
                                    }
                                }
                            }
                        }
                    } else {
                        throw null;
                    }
                    return unit;
                case 4:
                    // Action 4 moves the camera to a stored preset chosen by its 1-based index in
                    // the cached list.
                    OnvifCameraSession onvifCameraSession5 = (OnvifCameraSession) obj;
                    CameraSettings cameraSettings5 = onvifCameraSession5.cameraSettings;
                    PtzInfo ptzInfo7 = onvifCameraSession5.ptzInfo;
                    if (ptzInfo7 != null) {
                        ArrayList arrayList4 = onvifCameraSession5.ptzSupportFlags;
                        if (arrayList4 != null) {
                            int i6 = this.index;
                            // An index past the end is only logged together with the count. For
                            // example, index 4 with 3 presets logs "failed (presets 3)" and sends
                            // nothing.
                            if (i6 > arrayList4.size()) {
                                Logger2 logger223 = Logger2.INSTANCE;
                                Throwable th14 = ProtocolUtils.newThrowableWithMessage(logger223, "p26");
                                if (logger223.isLoggable(logLevel2ERROR)) {
                                    int size = arrayList4.size();
                                    StringBuilder sb8 = new StringBuilder(CoreUtils.cameraLogPrefix(cameraSettings5));
                                    sb8.append("Go to preset ");
                                    sb8.append(i6);
                                    sb8.append(" failed (presets ");
                                    sb8.append(size);
                                    sb8.append(")");
                                    logger223.log(logLevel2ERROR, sb8.toString(), null, th14);
                                }
                            } else {
                                // Index 1 maps to element 0. Index 0 or below makes get throw
                                // IndexOutOfBoundsException, which is rethrown.
                                PresetEntry presetEntry3 = (PresetEntry) arrayList4.get(i6 - 1);
                                Logger2 logger224 = Logger2.INSTANCE;
                                logger224.setTag("p26");
                                // The descriptive log entry is built only through the supplier
                                // passed to logLazy, from the session and the chosen preset.
                                logger224.logLazy(new PayloadRunnable((byte) 3, i6, onvifCameraSession5, presetEntry3));
                                Context context4 = onvifCameraSession5.context;
                                String str14 = ptzInfo7.ptzUrl;
                                if (str14 != null) {
                                    StringPair stringPair4 = ptzInfo7.profile;
                                    // A missing profile leaves the profile token null here, and it
                                    // is formatted into the body unescaped, unlike the preset
                                    // token.
                                    String str15 = stringPair4 != null ? stringPair4.key : null;
                                    Object[] objArr6 = new Object[2];
                                    objArr6[0] = str15;
                                    String str16 = presetEntry3.token;
                                    objArr6[1] = OnvifHttp.escapeXml(str16);
                                    String strSoapCall5 = OnvifHttp.sendRequest(context4, cameraSettings5, str14, "http://www.onvif.org/ver20/ptz/wsdl/GotoPreset", String.format("<GotoPreset xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><PresetToken>%2$s</PresetToken></GotoPreset>", Arrays.copyOf(objArr6, 2)), 20000);
                                    // A reply containing GotoPresetResponse counts as success.
                                    // Anything else, including an error reply, counts as failure.
                                    if (kotlin.text.StringsKt.contains(strSoapCall5, "GotoPresetResponse", false)) {
                                        logger224.setTag("p26");
                                        Throwable th7 = new Throwable();
                                        if (logger224.isLoggable(logLevel2INFO)) {
                                            StringBuilder sb9 = new StringBuilder(CoreUtils.cameraLogPrefix(cameraSettings5));
                                            sb9.append("Go to preset ");
                                            sb9.append(i6);
                                            sb9.append(" succeeded");
                                            Logger2.INSTANCE.log(logLevel2INFO, sb9.toString(), null, th7);
                                        }
                                    } else {
                                        Throwable th7 = ProtocolUtils.newThrowableWithMessage(logger224, "p26");
                                        if (logger224.isLoggable(logLevel2ERROR)) {
                                            Logger2.INSTANCE.log(logLevel2ERROR, new StringBuilder(CoreUtils.cameraLogPrefix(cameraSettings5)).append("Go to preset ").append(i6).append(" failed").toString(), null, th7);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return unit;
                case 5:
                    // Action 5 maps the index to "open", "close" or "auto" and runs the change
                    // inside withSession. The label string is built from that word, and the
                    // request itself is made by the CoroutineLambda.
                    ReolinkSession reolinkSession = (ReolinkSession) obj;
                    int i7 = this.index;
                    if (i7 != 0) {
                        String strIrState;
                        switch (MessageTypes.toModeIndex(i7)) {
                            case 0:
                                strIrState = "open";
                                break;
                            case 1:
                                strIrState = "close";
                                break;
                            case 2:
                                strIrState = "auto";
                                break;
                            default:
                                ErrorReporter.reportUnreachable();
                                return null;
                        }
                        reolinkSession.withSession("IR LEDs ".concat(strIrState), new CoroutineLambda(reolinkSession, strIrState, (byte) 18));
                        return unit;
                    }
                    // Index 0 ends the branch with NullPointerException, the same as in the other
                    // mode branches.
                    throw null;
                case 6:
                    // Action 6 sends a SetIrLights JSON command over the CGI endpoint. A null
                    // token from getToken ends the branch without a request.
                    CameraWhiteLedController whiteLedController = (CameraWhiteLedController) obj;
                    int i8 = this.index;
                    if (i8 != 0) {
                        String token = whiteLedController.getToken();
                        if (token != null) {
                            String strIrLightsState;
                            switch (MessageTypes.toModeIndex(i8)) {
                                case 0:
                                    strIrLightsState = "On";
                                    break;
                                case 1:
                                    strIrLightsState = "Off";
                                    break;
                                case 2:
                                    strIrLightsState = "Auto";
                                    break;
                                default:
                                    ErrorReporter.reportUnreachable();
                                    return null;
                            }
                            Context context5 = whiteLedController.context;
                            Object[] objArr7 = new Object[2];
                            // The channel is the quality setting minus one, so quality 1 sends
                            // channel 0. Locale.US keeps the formatted digits in ASCII.
                            objArr7[0] = Integer.valueOf(whiteLedController.settings.quality - 1);
                            objArr7[1] = strIrLightsState;
                            // The value of isRspCodeOk is discarded, so the branch returns Unit
                            // whether or not the camera accepted the command.
                            CameraUtil.isRspCodeOk(CameraUtil.sendCgiRequest(context5, whiteLedController.settings, "/api.cgi?cmd=SetIrLights&token=".concat(token), String.format(Locale.US, "[{\"cmd\":\"SetIrLights\",\"action\":0,\"param\":{\"IrLights\":{\"channel\":%1$d,\"state\":\"%2$s\"}}}]", Arrays.copyOf(objArr7, 2))));
                        }
                        return unit;
                    }
                    throw null;
                case 7:
                    ReolinkSession reolinkSession2 = (ReolinkSession) obj;
                    // Action 7 hands the index to the session's setPreset with the "setPos"
                    // operation name.
                    reolinkSession2.setPreset(this.index, "setPos");
                    return unit;
                case 8:
                    CameraWhiteLedController whiteLedController2 = (CameraWhiteLedController) obj;
                    int i10 = this.index;
                    String token2 = whiteLedController2.getToken();
                    if (token2 != null) {
                        Context context6 = whiteLedController2.context;
                        CameraSettings cameraSettings6 = whiteLedController2.settings;
                        Object[] objArr8 = new Object[2];
                        // The index is both the preset id and the number in its name. Index 3
                        // sends id 3 with name "Pos3", and enable is always 1.
                        objArr8[0] = Integer.valueOf(cameraSettings6.quality - 1);
                        objArr8[1] = Integer.valueOf(i10);
                        CameraUtil.isRspCodeOk(CameraUtil.sendCgiRequest(context6, cameraSettings6, "/api.cgi?cmd=SetPtzPreset&token=".concat(token2), String.format(Locale.US, "[{\"cmd\":\"SetPtzPreset\",\"action\":0,\"param\":{\"PtzPreset\":{\"channel\":%1$d,\"enable\":1,\"id\":%2$d,\"name\":\"Pos%2$d\"}}}]", Arrays.copyOf(objArr8, 2))));
                    }
                    return unit;
                case 9:
                    ReolinkSession reolinkSession3 = (ReolinkSession) obj;
                    // Action 9 hands the index to setPreset with "toPos", which pairs with action
                    // 7.
                    reolinkSession3.setPreset(this.index, "toPos");
                    return unit;
                case 10:
                    CameraWhiteLedController whiteLedController3 = (CameraWhiteLedController) obj;
                    int i12 = this.index;
                    String token3 = whiteLedController3.getToken();
                    if (token3 != null) {
                        Context context7 = whiteLedController3.context;
                        CameraSettings cameraSettings7 = whiteLedController3.settings;
                        Object[] objArr9 = new Object[2];
                        objArr9[0] = Integer.valueOf(cameraSettings7.quality - 1);
                        objArr9[1] = Integer.valueOf(i12);
                        // This moves to the preset id given by the index, at a fixed speed of 24,
                        // on the same channel formula as action 6.
                        CameraUtil.isRspCodeOk(CameraUtil.sendCgiRequest(context7, cameraSettings7, "/api.cgi?cmd=PtzCtrl&token=".concat(token3), String.format(Locale.US, "[{\"cmd\":\"PtzCtrl\",\"action\":0,\"param\":{\"channel\":%1$d,\"op\":\"ToPos\",\"speed\":24,\"id\":%2$d}}]", Arrays.copyOf(objArr9, 2))));
                    }
                    return unit;
                case 11:
                    CameraWhiteLedController whiteLedController4 = (CameraWhiteLedController) obj;
                    String token4 = whiteLedController4.getToken();
                    // Reboot is sent only when index is 0 and a token is available. Any other
                    // index does nothing and still returns Unit.
                    if (token4 != null && this.index == 0) {
                        CameraUtil.isRspCodeOk(CameraUtil.sendCgiRequest(whiteLedController4.context, whiteLedController4.settings, "/api.cgi?cmd=Reboot&token=".concat(token4), "[{\"cmd\":\"Reboot\"}]"));
                    }
                    return unit;
                case 12:
                    TapoClient tapoClient = (TapoClient) obj;
                    int i13 = this.index;
                    if (i13 != 0) {
                        String strInfType;
                        // As in the other mode branches, index 0 throws earlier, and any mode
                        // other than 0 to 2 returns null after being reported.
                        switch (MessageTypes.toModeIndex(i13)) {
                            case 0:
                                strInfType = "on";
                                break;
                            case 1:
                                strInfType = "off";
                                break;
                            case 2:
                                strInfType = "auto";
                                break;
                            default:
                                ErrorReporter.reportUnreachable();
                                return null;
                        }
                        // The body nests as {"image":{"common":{"inf_type":mode}}}. JSONObject.put
                        // can throw the checked JSONException, which the outer catch passes on
                        // through rethrow.
                        JSONObject jSONObject = new JSONObject().put("image", new JSONObject().put("common", new JSONObject().put("inf_type", strInfType)));
                        tapoClient.sendRequest("setDayNightModeConfig", jSONObject);
                        return unit;
                    }
                    throw null;
                default:
                    // Every action byte outside 0 to 12, including negative values, treats obj as
                    // a client object and moves to a preset.
                    TapoClient tapoClient2 = (TapoClient) obj;
                    int i14 = this.index;
                    ArrayList arrayList5 = tapoClient2.presetIds;
                    // The cached id list is reused only when it is present and long enough for the
                    // index. For example, a cache of 2 ids with index 3 forces a fresh fetch
                    // through getPresetIds.
                    if (arrayList5 == null || i14 > arrayList5.size()) {
                        arrayList5 = null;
                    }
                    if (arrayList5 == null) {
                        arrayList5 = tapoClient2.getPresetIds();
                    }
                    // Index 1 selects element 0. A null result, for an out-of-range or absent
                    // entry, is logged through the supplier instead of being sent.
                    String str17 = (String) CollectionUtils.elementAt(i14 - 1, arrayList5);
                    if (str17 == null) {
                        Logger2 logger228 = Logger2.INSTANCE;
                        logger228.setTag("u56");
                        logger228.logLazy(new PayloadRunnable((byte) 5, i14, tapoClient2, arrayList5));
                    } else {
                        // The preset id string is sent as given in
                        // {"preset":{"goto_preset":{"id":...}}}.
                        JSONObject jSONObject4 = new JSONObject().put("preset", new JSONObject().put("goto_preset", new JSONObject().put("id", str17)));
                        tapoClient2.sendRequest("motorMoveToPreset", jSONObject4);
                    }
                    return unit;
            }
        } catch (Throwable thrown) {
            // Every Throwable, including errors and the unchecked exceptions from casts, get or
            // "throw null", leaves convert unchanged by way of rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check is made and the original throwable is
        // thrown as it is. The RuntimeException return type exists only so that callers can write
        // "throw rethrow(...)" and the compiler treats that path as ending there.
        throw (T) thrown;
    }
}
