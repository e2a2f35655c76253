/*
 * Holds one vendor's camera catalog: models keyed by name in insertion order, plus aliases that
 * map extra names onto those models. ModelSettings carries what is known about a model, from ports
 * and URL templates to device paths and HTTP requests for snapshots, streams, PTZ, relays, LEDs,
 * IR and presets. A model is completed from another in one of two ways. inheritFrom fills unset
 * requests and a few scalars from a base model. mergeFrom fills unset descriptive fields and
 * merges attribute and option tables, and there an empty string erases a value. The Parcel
 * constructor must read in exactly the order writeToParcel writes.
 */
package com.dalralix.dvr.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class VendorSettings {

    public String name = null;
    public String vendor = "FOSCAM";
    /**
     * Insertion order matters here, because getFirstEntry returns the model that was added first.
     */
    public LinkedHashMap<String, ModelSettings> models = new LinkedHashMap<>();
    /**
     * Maps an alternative model name to a key of models; getModel follows it one step.
     */
    public LinkedHashMap<String, String> modelAliases = new LinkedHashMap<>();
    public ArrayList vendorList = new ArrayList();
    public boolean enabled = false;

    /**
     * Returns the first model in insertion order. With no models, the iterator's next throws
     * NoSuchElementException.
     */
    public Map.Entry<String, ModelSettings> getFirstEntry() {
        return  models.entrySet().iterator().next();
    }

    /**
     * Looks the name up directly first, so a real model always wins over an alias of the same
     * name. An alias is followed once, so an alias that names another alias returns null. Unknown
     * names also return null.
     */
    public ModelSettings getModel(String model) {
        ModelSettings ms = models.get(model);
        if (ms == null) {
            // Fall back to the model the alias points to
            String alias = modelAliases.get(model);
            if (alias != null)
                ms = models.get(alias);
        }
        return ms;
    }


    /**
     * Describes one camera model. Most fields start null, meaning unset, and inheritFrom and
     * mergeFrom rely on that to decide what to take from another model. Parcelable lets a model be
     * passed between Android components.
     */
    public static final class ModelSettings implements Parcelable {

        /**
         * Rebuilds a model through the Parcel constructor, which must read in the order
         * writeToParcel writes.
         */
        public final static Creator<VendorSettings.ModelSettings> CREATOR = new Creator<VendorSettings.ModelSettings>() {
            @Override
            public VendorSettings.ModelSettings createFromParcel(Parcel in) {
                return new VendorSettings.ModelSettings(in);
            }
            @Override
            public VendorSettings.ModelSettings[] newArray(int size) {
                return new VendorSettings.ModelSettings[size];
            }
        };

        /**
         * Default HTTP and RTSP ports. Only port travels through the parcel; rtspPort comes back
         * at 554.
         */
        public int port                 = 80;
        public int rtspPort             = 554;
        public String brand             = null;
        public String series            = null;
        public String modelName         = null;
        public String modelCode         = null;
        public String firmware          = null;
        public String urlTemplate       = null;
        public String snapshotTemplate  = null;
        public String rtspPath          = null;
        public String mjpegPath         = null;
        public String audioPath         = null;
        public String username          = null;
        public String password          = null;
        public String sslPort           = null;
        public String codec             = null;
        public String defaultUser       = null;
        public String defaultPassword   = null;
        public String ptzPath           = null;
        public String zoomPath          = null;
        public String focusPath         = null;
        public String nightPath         = null;
        public String url               = null;
        public String locale            = null;
        public String notes             = null;
        public String description       = null;
        public String website           = null;
        public String manufacturer      = null;
        public String modelImage        = null;
        public String stream            = null;
        public String streamPath        = null;
        public String cgiPath           = null;
        public String configPath        = null;
        public String settingsPath      = null;
        public String ownerLogin        = null;
        public String ptzPresetPath     = null;
        public String eventPath         = null;
        public String apiPath           = null;
        public String wsPath            = null;
        public String tokenPath         = null;

        public boolean hasExtras        = false;
        /**
         * How the model takes its credentials; 2 means they cannot be sent encrypted (the login dialog
         * then hides its "encrypted" box). Reading it from the vendor list is not in the code, so it
         * stays 0 (the box is offered).
         */
        public int credentialsMode      = 0;

        /**
         * Attribute table keyed by integer id, created by the first addAttribute. Null means none.
         * In mergeFrom, an Attribute with null or empty text removes the inherited entry with that
         * id.
         */
        public SparseArray<Attribute> params = null;

        public String lightPath         = null;
        public String soundPath         = null;
        public String alarmPath         = null;
        public String recordPath        = null;
        public String playbackPath      = null;
        public String snapshotPath      = null;
        public String ntpPath           = null;
        public String dnsPath           = null;
        public String upnpPath          = null;
        public String ddnsPath          = null;
        public String mailPath          = null;
        public String ftpPath          = null;
        public String smtpPath          = null;
        public String p2pPath           = null;
        public String cloudPath         = null;
        public String authPath          = null;
        public String logPath           = null;
        public String infoPath          = null;
        /**
         * Options keyed by name. In mergeFrom, an Option with a null or empty value removes the
         * inherited entry with that name.
         */
        public LinkedHashMap<String, Option> options = null;

        public String group             = null;

        /**
         * Written to the parcel as an int and cast back to short when it is read.
         */
        public short flags              = 2;
        public String subtype           = null;
        /**
         * Parcelled by class name and found again with Class.forName. The class must be loadable
         * on the reading side, or it comes back null.
         */
        public Class<?> handlerClass    = null;
        public String tag               = null;

        // What the vendors catalog (R.xml.vendors) gives a model: its ports, HTTP engine and the
        // camera paths of its requests, named after the <request name="..."> they come from.
        public int defaultPort = 80;
        public int defaultCustomPort = 554;
        /**
         * While false, inheritFrom copies both defaultCustomPort and this flag from the base
         * model.
         */
        public boolean customPortDefined = false;
        /**
         * 2 doubles as the unset value: inheritFrom replaces it with the base model's engine.
         */
        public short httpEngine = 2;
        public boolean hidden = false;
        public String basedOn = null;
        public short audioInCodec = 0;
        public short audioOutCodec = 0;
        /**
         * inheritFrom takes paramRequests and customRequests whole from the base when they are
         * null here. There is no per-entry merge like the one mergeFrom does for params.
         */
        public SparseArray<unnamed.ParamRequest> paramRequests = null;
        public LinkedHashMap<String, unnamed.CustomRequest> customRequests = null;
        /**
         * Each request string below holds one slot in the array built by requests(). inheritFrom
         * treats null or empty as unset.
         */
        public String requestLogin = null;
        public String requestSnap = null;
        public String requestSnap2 = null;
        public String requestPush = null;
        public String requestPush2 = null;
        public String requestRtsp = null;
        public String requestRtsp2 = null;
        public String requestAudioReceive = null;
        public String requestAudioSend = null;
        public String requestMotionDetection = null;
        public String requestPtzMoveHome = null;
        public String requestPtzMoveRelLeft = null;
        public String requestPtzMoveRelRight = null;
        public String requestPtzMoveRelUp = null;
        public String requestPtzMoveRelDown = null;
        public String requestPtzMoveRelUpLeft = null;
        public String requestPtzMoveRelUpRight = null;
        public String requestPtzMoveRelDownLeft = null;
        public String requestPtzMoveRelDownRight = null;
        public String requestPtzMoveStop = null;
        public String requestPtzZoomTele = null;
        public String requestPtzZoomWide = null;
        public String requestPtzZoomStop = null;
        public String requestPtzFocusAuto = null;
        public String requestPtzFocusManual = null;
        public String requestPtzFocusFar = null;
        public String requestPtzFocusNear = null;
        public String requestPtzFocusStop = null;
        public String requestPtzIrisAuto = null;
        public String requestPtzIrisManual = null;
        public String requestPtzIrisOpen = null;
        public String requestPtzIrisClose = null;
        public String requestPtzIrisStop = null;
        public String requestRelayOn = null;
        public String requestRelayOff = null;
        public String requestLedOn = null;
        public String requestLedOff = null;
        public String requestLedAuto = null;
        public String requestIrOn = null;
        public String requestIrOff = null;
        public String requestIrAuto = null;
        public String requestPtzGotoPreset = null;
        public String requestPtzGotoPreset1 = null;
        public String requestPtzGotoPreset2 = null;
        public String requestPtzGotoPreset3 = null;
        public String requestPtzGotoPreset4 = null;
        public String requestPtzGotoPreset5 = null;
        public String requestPtzGotoPreset6 = null;
        public String requestPtzGotoPreset7 = null;
        public String requestPtzGotoPreset8 = null;
        public String requestPtzSetPreset = null;
        public String requestPtzSetPreset1 = null;
        public String requestPtzSetPreset2 = null;
        public String requestPtzSetPreset3 = null;
        public String requestPtzSetPreset4 = null;
        public String requestPtzSetPreset5 = null;
        public String requestPtzSetPreset6 = null;
        public String requestPtzSetPreset7 = null;
        public String requestPtzSetPreset8 = null;
        public String userAgent = null;
        public String comment = null;

        /**
         * The catalog's basedOn: every request this model leaves unset comes from the base model.
         */
        public void inheritFrom(ModelSettings base) {
            // Both arrays come from requests(), so slot i names the same request in each. A null
            // or empty own entry takes the base entry, which may itself be null. An own
            // requestSnap "" with base "/snap" gives "/snap", while an own "/a" stays. Unlike
            // mergeFrom, "" here means "take the base value", not "erase". userAgent is part of
            // the array and is inherited the same way.
            String[] own = requests();
            String[] inherited = base.requests();
            for (int i = 0; i < own.length; i++) {
                if (own[i] == null || own[i].length() == 0) own[i] = inherited[i];
            }
            // The merged array has to be written back, because requests() returns a new array of
            // references, not views of the fields.
            setRequests(own);
            // These tables are shared with the base, not copied, so changing one later also
            // changes what the base model sees.
            if (paramRequests == null) paramRequests = base.paramRequests;
            if (customRequests == null) customRequests = base.customRequests;
            if (handlerClass == null) handlerClass = base.handlerClass;
            // The custom port and its flag move together, so a model that never defined a custom
            // port also reports the base's flag.
            if (!customPortDefined) {
                defaultCustomPort = base.defaultCustomPort;
                customPortDefined = base.customPortDefined;
            }
            // 80 and 2 are the field defaults and count as unset. A model that states port 80
            // explicitly still takes the base's port: own 80 with base 8080 gives 8080.
            if (defaultPort == 80) defaultPort = base.defaultPort;
            if (httpEngine == 2) httpEngine = base.httpEngine;
        }

        /**
         * Lists the 59 request fields and then userAgent in a fixed order. setRequests,
         * inheritFrom and the parcel all rely on these positions. A new request must go at the
         * same index here and in setRequests, and the Parcel constructor's request array size of
         * 60 must grow with it.
         */
        String[] requests() {
            return new String[] {
                    requestLogin,
                    requestSnap,
                    requestSnap2,
                    requestPush,
                    requestPush2,
                    requestRtsp,
                    requestRtsp2,
                    requestAudioReceive,
                    requestAudioSend,
                    requestMotionDetection,
                    requestPtzMoveHome,
                    requestPtzMoveRelLeft,
                    requestPtzMoveRelRight,
                    requestPtzMoveRelUp,
                    requestPtzMoveRelDown,
                    requestPtzMoveRelUpLeft,
                    requestPtzMoveRelUpRight,
                    requestPtzMoveRelDownLeft,
                    requestPtzMoveRelDownRight,
                    requestPtzMoveStop,
                    requestPtzZoomTele,
                    requestPtzZoomWide,
                    requestPtzZoomStop,
                    requestPtzFocusAuto,
                    requestPtzFocusManual,
                    requestPtzFocusFar,
                    requestPtzFocusNear,
                    requestPtzFocusStop,
                    requestPtzIrisAuto,
                    requestPtzIrisManual,
                    requestPtzIrisOpen,
                    requestPtzIrisClose,
                    requestPtzIrisStop,
                    requestRelayOn,
                    requestRelayOff,
                    requestLedOn,
                    requestLedOff,
                    requestLedAuto,
                    requestIrOn,
                    requestIrOff,
                    requestIrAuto,
                    requestPtzGotoPreset,
                    requestPtzGotoPreset1,
                    requestPtzGotoPreset2,
                    requestPtzGotoPreset3,
                    requestPtzGotoPreset4,
                    requestPtzGotoPreset5,
                    requestPtzGotoPreset6,
                    requestPtzGotoPreset7,
                    requestPtzGotoPreset8,
                    requestPtzSetPreset,
                    requestPtzSetPreset1,
                    requestPtzSetPreset2,
                    requestPtzSetPreset3,
                    requestPtzSetPreset4,
                    requestPtzSetPreset5,
                    requestPtzSetPreset6,
                    requestPtzSetPreset7,
                    requestPtzSetPreset8,
                    userAgent,
            };
        }

        /**
         * Inverse of requests(). v must hold at least 60 entries in the same order, or reading
         * v[59] throws ArrayIndexOutOfBoundsException.
         */
        void setRequests(String[] v) {
            requestLogin = v[0];
            requestSnap = v[1];
            requestSnap2 = v[2];
            requestPush = v[3];
            requestPush2 = v[4];
            requestRtsp = v[5];
            requestRtsp2 = v[6];
            requestAudioReceive = v[7];
            requestAudioSend = v[8];
            requestMotionDetection = v[9];
            requestPtzMoveHome = v[10];
            requestPtzMoveRelLeft = v[11];
            requestPtzMoveRelRight = v[12];
            requestPtzMoveRelUp = v[13];
            requestPtzMoveRelDown = v[14];
            requestPtzMoveRelUpLeft = v[15];
            requestPtzMoveRelUpRight = v[16];
            requestPtzMoveRelDownLeft = v[17];
            requestPtzMoveRelDownRight = v[18];
            requestPtzMoveStop = v[19];
            requestPtzZoomTele = v[20];
            requestPtzZoomWide = v[21];
            requestPtzZoomStop = v[22];
            requestPtzFocusAuto = v[23];
            requestPtzFocusManual = v[24];
            requestPtzFocusFar = v[25];
            requestPtzFocusNear = v[26];
            requestPtzFocusStop = v[27];
            requestPtzIrisAuto = v[28];
            requestPtzIrisManual = v[29];
            requestPtzIrisOpen = v[30];
            requestPtzIrisClose = v[31];
            requestPtzIrisStop = v[32];
            requestRelayOn = v[33];
            requestRelayOff = v[34];
            requestLedOn = v[35];
            requestLedOff = v[36];
            requestLedAuto = v[37];
            requestIrOn = v[38];
            requestIrOff = v[39];
            requestIrAuto = v[40];
            requestPtzGotoPreset = v[41];
            requestPtzGotoPreset1 = v[42];
            requestPtzGotoPreset2 = v[43];
            requestPtzGotoPreset3 = v[44];
            requestPtzGotoPreset4 = v[45];
            requestPtzGotoPreset5 = v[46];
            requestPtzGotoPreset6 = v[47];
            requestPtzGotoPreset7 = v[48];
            requestPtzGotoPreset8 = v[49];
            requestPtzSetPreset = v[50];
            requestPtzSetPreset1 = v[51];
            requestPtzSetPreset2 = v[52];
            requestPtzSetPreset3 = v[53];
            requestPtzSetPreset4 = v[54];
            requestPtzSetPreset5 = v[55];
            requestPtzSetPreset6 = v[56];
            requestPtzSetPreset7 = v[57];
            requestPtzSetPreset8 = v[58];
            userAgent = v[59];
        }


        /**
         * Leaves every field at its declared default.
         */
        public ModelSettings() {
        }

        /**
         * One entry of params. Null or empty text marks a removal during mergeFrom.
         */
        public static final class Attribute {
            public String text;
            public int type;
            public int mode;
            public int level;
        }

        /**
         * One entry of options. A null or empty value marks a removal during mergeFrom.
         */
        public static final class Option {
            public String value;
            public boolean enabled;
        }

        /**
         * append is quickest when ids arrive in increasing order. A repeated id replaces the
         * earlier attribute instead of adding a second one.
         */
        public void addAttribute(int id, int type, int mode, int level, @NonNull String text) {
            if (params == null)
                params = new SparseArray<>();
            ModelSettings.Attribute attribute = new ModelSettings.Attribute();
            attribute.text = text;
            attribute.type = type;
            attribute.mode = mode;
            attribute.level = level;
            params.append(id, attribute);
        }

        /**
         * Completes this model from another. For each string field listed, null takes the other
         * model's value, and an empty string is turned into null, so a model can blank out a value
         * it would otherwise inherit. A non-empty own value is kept. Fields not handled here, such
         * as modelName, the ports, flags and the request strings, stay as they are.
         */
        public void mergeFrom(ModelSettings from) throws CloneNotSupportedException {
            // With from.brand "X": own null becomes "X", own "" becomes null, and own "Y" stays
            // "Y". Every string block below follows the same three cases.
            if (brand == null)
                brand = from.brand;
            else if (brand.length() == 0) // "" means a value to be set to null
                brand = null;

            if (series == null)
                series = from.series;
            else if (series.length() == 0) // "" means a value to be set to null
                series = null;

            if (modelCode == null)
                modelCode = from.modelCode;
            else if (modelCode.length() == 0) // "" means a value to be set to null
                modelCode = null;

            if (firmware == null)
                firmware = from.firmware;
            else if (firmware.length() == 0) // "" means a value to be set to null
                firmware = null;

            if (urlTemplate == null)
                urlTemplate = from.urlTemplate;
            else if (urlTemplate.length() == 0) // "" means a value to be set to null
                urlTemplate = null;

            if (snapshotTemplate == null)
                snapshotTemplate = from.snapshotTemplate;
            else if (snapshotTemplate.length() == 0) // "" means a value to be set to null
                snapshotTemplate = null;

            if (audioPath == null)
                audioPath = from.audioPath;
            else if (audioPath.length() == 0) // "" means a value to be set to null
                audioPath = null;

            if (rtspPath == null)
                rtspPath = from.rtspPath;
            else if (rtspPath.length() == 0) // "" means a value to be set to null
                rtspPath = null;

            if (mjpegPath == null)
                mjpegPath = from.mjpegPath;
            else if (mjpegPath.length() == 0) // "" means a value to be set to null
                mjpegPath = null;

            if (username == null)
                username = from.username;
            else if (username.length() == 0) // "" means a value to be set to null
                username = null;

            if (password == null)
                password = from.password;
            else if (password.length() == 0) // "" means a value to be set to null
                password = null;

            if (sslPort == null)
                sslPort = from.sslPort;
            else if (sslPort.length() == 0) // "" means a value to be set to null
                sslPort = null;

            if (codec == null)
                codec = from.codec;
            else if (codec.length() == 0) // "" means a value to be set to null
                codec = null;

            if (defaultUser == null)
                defaultUser = from.defaultUser;
            else if (defaultUser.length() == 0) // "" means a value to be set to null
                defaultUser = null;

            if (defaultPassword == null)
                defaultPassword = from.defaultPassword;
            else if (defaultPassword.length() == 0) // "" means a value to be set to null
                defaultPassword = null;

            if (ptzPath == null)
                ptzPath = from.ptzPath;
            else if (ptzPath.length() == 0) // "" means a value to be set to null
                ptzPath = null;

            if (zoomPath == null)
                zoomPath = from.zoomPath;
            else if (zoomPath.length() == 0) // "" means a value to be set to null
                zoomPath = null;

            if (focusPath == null)
                focusPath = from.focusPath;
            else if (focusPath.length() == 0) // "" means a value to be set to null
                focusPath = null;

            if (nightPath == null)
                nightPath = from.nightPath;
            else if (nightPath.length() == 0) // "" means a value to be set to null
                nightPath = null;

            if (url == null)
                url = from.url;
            else if (url.length() == 0) // "" means a value to be set to null
                url = null;

            if (locale == null)
                locale = from.locale;
            else if (locale.length() == 0) // "" means a value to be set to null
                locale = null;

            if (notes == null)
                notes = from.notes;
            else if (notes.length() == 0) // "" means a value to be set to null
                notes = null;

            if (description == null)
                description = from.description;
            else if (description.length() == 0) // "" means a value to be set to null
                description = null;

            if (website == null)
                website = from.website;
            else if (website.length() == 0) // "" means a value to be set to null
                website = null;

            if (manufacturer == null)
                manufacturer = from.manufacturer;
            else if (manufacturer.length() == 0) // "" means a value to be set to null
                manufacturer = null;

            if (modelImage == null)
                modelImage = from.modelImage;
            else if (modelImage.length() == 0) // "" means a value to be set to null
                modelImage = null;

            if (stream == null)
                stream = from.stream;
            else if (stream.length() == 0) // "" means a value to be set to null
                stream = null;

            if (streamPath == null)
                streamPath = from.streamPath;
            else if (streamPath.length() == 0) // "" means a value to be set to null
                streamPath = null;

            if (cgiPath == null)
                cgiPath = from.cgiPath;
            else if (cgiPath.length() == 0) // "" means a value to be set to null
                cgiPath = null;

            if (configPath == null)
                configPath = from.configPath;
            else if (configPath.length() == 0) // "" means a value to be set to null
                configPath = null;

            if (settingsPath == null)
                settingsPath = from.settingsPath;
            else if (settingsPath.length() == 0) // "" means a value to be set to null
                settingsPath = null;

            if (ownerLogin == null)
                ownerLogin = from.ownerLogin;
            else if (ownerLogin.length() == 0) // "" means a value to be set to null
                ownerLogin = null;

            if (lightPath == null)
                lightPath = from.lightPath;
            else if (lightPath.length() == 0) // "" means a value to be set to null
                lightPath = null;

            if (soundPath == null)
                soundPath = from.soundPath;
            else if (soundPath.length() == 0) // "" means a value to be set to null
                soundPath = null;

            if (alarmPath == null)
                alarmPath = from.alarmPath;
            else if (alarmPath.length() == 0) // "" means a value to be set to null
                alarmPath = null;

            if (recordPath == null)
                recordPath = from.recordPath;
            else if (recordPath.length() == 0) // "" means a value to be set to null
                recordPath = null;

            if (playbackPath == null)
                playbackPath = from.playbackPath;
            else if (playbackPath.length() == 0) // "" means a value to be set to null
                playbackPath = null;

            if (snapshotPath == null)
                snapshotPath = from.snapshotPath;
            else if (snapshotPath.length() == 0) // "" means a value to be set to null
                snapshotPath = null;

            if (ntpPath == null)
                ntpPath = from.ntpPath;
            else if (ntpPath.length() == 0) // "" means a value to be set to null
                ntpPath = null;

            if (dnsPath == null)
                dnsPath = from.dnsPath;
            else if (dnsPath.length() == 0) // "" means a value to be set to null
                dnsPath = null;

            if (upnpPath == null)
                upnpPath = from.upnpPath;
            else if (upnpPath.length() == 0) // "" means a value to be set to null
                upnpPath = null;

            if (ddnsPath == null)
                ddnsPath = from.ddnsPath;
            else if (ddnsPath.length() == 0) // "" means a value to be set to null
                ddnsPath = null;

            if (mailPath == null)
                mailPath = from.mailPath;
            else if (mailPath.length() == 0) // "" means a value to be set to null
                mailPath = null;

            if (ftpPath == null)
                ftpPath = from.ftpPath;
            else if (ftpPath.length() == 0) // "" means a value to be set to null
                ftpPath = null;

            if (smtpPath == null)
                smtpPath = from.smtpPath;
            else if (smtpPath.length() == 0) // "" means a value to be set to null
                smtpPath = null;

            if (p2pPath == null)
                p2pPath = from.p2pPath;
            else if (p2pPath.length() == 0) // "" means a value to be set to null
                p2pPath = null;

            if (cloudPath == null)
                cloudPath = from.cloudPath;
            else if (cloudPath.length() == 0) // "" means a value to be set to null
                cloudPath = null;

            if (authPath == null)
                authPath = from.authPath;
            else if (authPath.length() == 0) // "" means a value to be set to null
                authPath = null;

            if (logPath == null)
                logPath = from.logPath;
            else if (logPath.length() == 0) // "" means a value to be set to null
                logPath = null;

            if (infoPath == null)
                infoPath = from.infoPath;
            else if (infoPath.length() == 0) // "" means a value to be set to null
                infoPath = null;

            if (ptzPresetPath == null)
                ptzPresetPath = from.ptzPresetPath;
            else if (ptzPresetPath.length() == 0) // "" means a value to be set to null
                ptzPresetPath = null;

            if (eventPath == null)
                eventPath = from.eventPath;
            else if (eventPath.length() == 0) // "" means a value to be set to null
                eventPath = null;

            if (apiPath == null)
                apiPath = from.apiPath;
            else if (apiPath.length() == 0) // "" means a value to be set to null
                apiPath = null;

            if (wsPath == null)
                wsPath = from.wsPath;
            else if (wsPath.length() == 0) // "" means a value to be set to null
                wsPath = null;

            if (tokenPath == null)
                tokenPath = from.tokenPath;
            else if (tokenPath.length() == 0) // "" means a value to be set to null
                tokenPath = null;

            // params merge by id. With no own table, the other model's array is shared as is;
            // otherwise the other's table is cloned and own entries are laid over it.
            if (params == null)
                params = from.params;
            else if (from.params != null) {
                // Inherited {1:"a", 2:"b"} with own {2:"", 3:"c"} gives {1:"a", 3:"c"}: id 2 is
                // removed and id 3 added.
                SparseArray<ModelSettings.Attribute> ownParams = params;
                // Shallow copy is enough
                params = from.params.clone();
                // Own values override inherited ones; "" removes the value from the list
                for (int i = 0; i < ownParams.size(); i++) {
                    int id = ownParams.keyAt(i);
                    ModelSettings.Attribute attribute = ownParams.valueAt(i);
                    // A null text counts as empty, so an own attribute without text also removes
                    // the id.
                    if (attribute.text == null || attribute.text.length() == 0)
                        params.remove(id);
                    else
                        params.put(id, attribute);
                }
            }

            // handlerClass has no empty marker, so it is only filled when null.
            if (handlerClass == null)
                handlerClass = from.handlerClass;

            // Unlike params, an empty own map also counts as unset. It is replaced by the other
            // model's map, which is shared rather than copied.
            if (options == null || options.isEmpty())
                options = from.options;
            else if (from.options != null) {
                // In the cloned LinkedHashMap, an overridden key keeps its inherited position and
                // a new key goes to the end. Inherited {a, b} with own {b:"", c:"1"} gives {a, c}.
                LinkedHashMap<String, ModelSettings.Option> ownOptions = options;
                // Shallow copy is enough
                options = (LinkedHashMap<String, ModelSettings.Option>)from.options.clone();
                // Own values override inherited ones; "" removes the value from the list
                for (Map.Entry<String, ModelSettings.Option> option : ownOptions.entrySet()) {
                    String id = option.getKey();
                    ModelSettings.Option opt = option.getValue();
                    if (opt.value == null || opt.value.length() == 0) {
                        options.remove(id);
                    } else {
                        options.put(id, opt);
                    }
                }
            }

            // Like handlerClass, group is only filled when null.
            if (group == null)
                group = from.group;
        }

        /**
         * Reads port, flags, a 55-entry string array, a 60-entry request array, then defaultPort,
         * defaultCustomPort and httpEngine. readStringArray fills a preallocated array, so the
         * written lengths must equal 55 and 60.
         */
        public ModelSettings(Parcel in) {
            port = in.readInt();
            flags = (short)in.readInt();
            String[] strings = new String[55];
            in.readStringArray(strings);
            try {
                // A null handlerClass is written as "", for which Class.forName throws. The catch
                // turns that into null, and likewise any class missing on this side.
                handlerClass = Class.forName(strings[0]);
            } catch (Throwable t) {
                // Catching Throwable also covers errors raised while the class is loaded or
                // initialized, such as NoClassDefFoundError or ExceptionInInitializerError.
                handlerClass = null;
            }
            brand = strings[1];
            series = strings[2];
            modelName = strings[3];
            modelCode = strings[4];
            firmware = strings[5];
            urlTemplate = strings[6];
            snapshotTemplate = strings[7];
            rtspPath = strings[8];
            mjpegPath = strings[9];
            audioPath = strings[10];
            description = strings[11];
            modelImage = strings[12];
            manufacturer = strings[13];
            streamPath = strings[15];
            configPath = strings[16];
            settingsPath  = strings[17];
            stream = strings[18];
            username = strings[19];
            defaultUser = strings[20];
            zoomPath = strings[21];
            focusPath = strings[22];
            codec = strings[23];
            defaultPassword = strings[24];
            ptzPath = strings[25];
            password = strings[26];
            sslPort = strings[27];
            nightPath = strings[28];
            lightPath = strings[29];
            soundPath = strings[30];
            alarmPath = strings[31];
            recordPath = strings[32];
            playbackPath = strings[33];
            snapshotPath = strings[34];
            ntpPath = strings[35];
            dnsPath = strings[36];
            upnpPath = strings[37];
            ddnsPath = strings[38];
            mailPath = strings[39];
            ftpPath = strings[40];
            smtpPath = strings[41];
            p2pPath = strings[42];
            cloudPath = strings[43];
            authPath = strings[44];
            logPath = strings[45];
            infoPath = strings[46];
            ptzPresetPath = strings[47];
            eventPath = strings[48];
            apiPath = strings[49];
            wsPath = strings[50];
            tokenPath = strings[51];
            url = strings[52];
            locale = strings[53];
            notes = strings[54];
            String[] requests = new String[60];
            in.readStringArray(requests);
            setRequests(requests);
            // Read after both arrays. Moving any of these reads earlier would shift every later
            // value.
            defaultPort = in.readInt();
            defaultCustomPort = in.readInt();
            // Fields outside these reads and writes come back at their declared defaults. These
            // include params, options, rtspPort, hasExtras, credentialsMode, customPortDefined,
            // paramRequests and customRequests.
            httpEngine = (short) in.readInt();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(port);
            // this.flags is needed because the parameter named flags hides the field. The short is
            // widened to int to match readInt on the reading side.
            dest.writeInt(this.flags);
            // Slot 0 carries the handler's class name, or "" when there is none. Each later slot
            // must stay at the index the Parcel constructor reads it from.
            dest.writeStringArray(new String[] {
                    handlerClass == null ? "" : handlerClass.getName(),
                    brand,
                    series,
                    modelName,
                    modelCode,
                    firmware,
                    urlTemplate,
                    snapshotTemplate,
                    rtspPath,
                    mjpegPath,
                    audioPath,
                    description,
                    modelImage,
                    manufacturer,
                    stream, // not read back; stream is read from index 18
                    streamPath,
                    configPath,
                    settingsPath,
                    stream,
                    username,
                    defaultUser,
                    zoomPath,
                    focusPath,
                    codec,
                    defaultPassword,
                    ptzPath,
                    password,
                    sslPort,
                    nightPath,
                    lightPath,
                    soundPath,
                    alarmPath,
                    recordPath,
                    playbackPath,
                    snapshotPath,
                    ntpPath,
                    dnsPath,
                    upnpPath,
                    ddnsPath,
                    mailPath,
                    ftpPath,
                    smtpPath,
                    p2pPath,
                    cloudPath,
                    authPath,
                    logPath,
                    infoPath,
                    ptzPresetPath,
                    eventPath,
                    apiPath,
                    wsPath,
                    tokenPath,
                    url,
                    locale,
                    notes,
            });
            // The request array comes straight from requests(), so its 60 slots line up with
            // setRequests on the reading side.
            dest.writeStringArray(requests());
            dest.writeInt(defaultPort);
            dest.writeInt(defaultCustomPort);
            dest.writeInt(httpEngine);
        }
    }
}
