/*
 * Adapts many unrelated one-argument callbacks behind a single Converter, where a byte tag picks
 * the behaviour and an untyped target is the object that behaviour acts on. convert switches on
 * the tag, casts target and input to the types that case expects, and returns a result or Unit.
 * The largest case imports camera and cloud-account settings. It snapshots every store it will
 * touch, writes the parsed payload, and on any failure restores each store from the snapshot
 * before rethrowing. Checked exceptions leave convert unwrapped through a generic rethrow helper.
 */
package unnamed;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.Unit;

import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Network;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.EventsActivity;
import com.dalralix.dvr.activity.EventsListActivity;
import com.dalralix.dvr.activity.LoginGoogleDriveActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.protocols.wyze.WyzeLogin;
import com.dalralix.dvr.transfer.ImportCameraSettingsActivity;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.selsavo.ui.widget.ImageLayout;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one behaviour for its whole life, because tag and target are final and
 * set only by the constructor.
 */
public final class ActionHandler implements Converter {
    /**
     * Selects the switch branch in convert; any value without its own case falls into the default
     * branch.
     */
    public final byte tag;
    /**
     * Cast to a different type in each case, so a tag paired with the wrong kind of target fails
     * with ClassCastException when convert runs, not when the handler is built.
     */
    public final Object target;

    /**
     * Imports a settings blob for the ImportCameraSettingsActivity held in target. The input must
     * be a byte array. Every affected store is read before anything is written, so the catch block
     * always has a complete prior state to put back. Returns Unit on success; on failure it
     * rethrows the first exception with any rollback errors attached as suppressed.
     */
    private final Object importSettings(Object input) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, InterruptedException {
        ImportCameraSettingsActivity importCameraSettingsActivity = (ImportCameraSettingsActivity) this.target;
        byte[] settingsData = (byte[]) input;
        SettingsPayloadParser settingsPayloadParser = SettingsPayloadParser.INSTANCE;
        Context applicationContext = importCameraSettingsActivity.getApplicationContext();
        // getClass() here and in the other cases only forces a NullPointerException when the value
        // is null.
        applicationContext.getClass();
        // Locking the parser singleton means two imports that lock it cannot interleave their
        // snapshot, write and rollback steps.
        synchronized (settingsPayloadParser) {
            settingsData.getClass();
            // Parsing happens before any snapshot or write, so a payload that cannot be parsed
            // throws without touching stored state.
            CloudAccountsPayload payload = SettingsPayloadParser.parsePayload(settingsData);
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            Map<String, ?> all = defaultSharedPreferences.getAll();
            all.getClass();
            // Snapshot of the current state, written back if the import fails
            LinkedHashMap previousPreferences = new LinkedHashMap<>();
            // Only keys matching the camera key pattern are copied, so the rollback rewrites
            // camera preferences and leaves every other preference as it is.
            for (Map.Entry entry : all.entrySet()) {
                String key = (String) entry.getKey();
                key.getClass();
                if (SettingsPayloadParser.cameraKeyPattern.matches(key)) {
                    previousPreferences.put(entry.getKey(), entry.getValue());
                }
            }
            RouteTracker wyzeSessionManager = RouteTracker.getInstance();
            LoginDataStore wyzeDataSource = wyzeSessionManager.getDataStore(applicationContext);
            // Reads the first value emitted by the Wyze login DataStore. runBlocking then blocks
            // the calling thread until that value arrives.
            kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super WyzeLogin.LoginData>, Object> loadLogin = (scope, continuation) -> kotlinx.coroutines.flow.FlowKt.first(wyzeDataSource.dataStore.getData(), continuation);
            kotlin.coroutines.EmptyCoroutineContext emptyContext = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
            WyzeLogin.LoginData previousWyzeLogin = kotlinx.coroutines.BuildersKt.runBlocking(emptyContext, loadLogin);
            // The stored Eufy configuration is read only when the payload enables Eufy, and it
            // stays null otherwise. The rollback at the end relies on that null to skip restoring
            // it.
            String previousEufyConfig = payload.eufyEnabled ? (String) kotlinx.coroutines.BuildersKt.runBlocking(emptyContext, new TuyaLoginEvent(applicationContext, null, (byte) 1)) : null;
            // Raw cloud accounts are captured only when the payload carries accounts, which
            // mirrors the conditional save in the try block.
            AccountMap previousAccounts = payload.hasCloudAccounts ? CameraAccountStore.loadRawAccounts(applicationContext) : null;
            LoginInfoDatabase arloDatabase = LoginInfoDatabase.getArlo(applicationContext);
            LoginInfoDatabase blinkDatabase = LoginInfoDatabase.getBlink(applicationContext);
            Iterable arloKeys = payload.arlo.keySet();
            // Kotlin's mapCapacity sizes the map for a 0.75 load factor, and the result is raised
            // to at least 16. For example, 30 keys give 30 / 0.75 + 1 = 41, while 5 keys give 7,
            // which becomes 16.
            int arloCapacity = kotlin.collections.MapsKt.mapCapacity(CollectionUtils.collectionSizeOrDefault(arloKeys, 10));
            LinkedHashMap previousArlo = new LinkedHashMap<>(arloCapacity < 16 ? 16 : arloCapacity);
            // A key with no stored login maps to null. The rollback reads that null as "did not
            // exist before" and deletes the entry instead of reinserting it.
            for (Object key : arloKeys) {
                previousArlo.put(key, arloDatabase.getArloLoginInfo((String) key));
            }
            Iterable ringKeys = payload.ring.keySet();
            int ringCapacity = kotlin.collections.MapsKt.mapCapacity(CollectionUtils.collectionSizeOrDefault(ringKeys, 10));
            LinkedHashMap previousRing = new LinkedHashMap<>(ringCapacity < 16 ? 16 : ringCapacity);
            for (Object key : ringKeys) {
                previousRing.put(key, RingApi.loadSession(applicationContext, (String) key));
            }
            Iterable blinkKeys = payload.blink.keySet();
            int blinkCapacity = kotlin.collections.MapsKt.mapCapacity(CollectionUtils.collectionSizeOrDefault(blinkKeys, 10));
            LinkedHashMap previousBlink = new LinkedHashMap<>(blinkCapacity < 16 ? 16 : blinkCapacity);
            for (Object key : blinkKeys) {
                previousBlink.put(key, blinkDatabase.getBlinkLoginInfo((String) key));
            }
            // Hardware ids are snapshotted for the same account keys as the Blink logins, and they
            // come from the Blink database.
            Iterable hardwareKeys = payload.blink.keySet();
            int hardwareCapacity = kotlin.collections.MapsKt.mapCapacity(CollectionUtils.collectionSizeOrDefault(hardwareKeys, 10));
            LinkedHashMap previousHardwareIds = new LinkedHashMap<>(hardwareCapacity < 16 ? 16 : hardwareCapacity);
            for (Object key : hardwareKeys) {
                previousHardwareIds.put(key, blinkDatabase.getHardwareId((String) key));
            }
            // These snapshots are taken per key of the payload's tapo map but read from the Eufy
            // login database. The matching rollback loop writes them back into that same database.
            Iterable tapoKeys = payload.tapo.keySet();
            int tapoCapacity = kotlin.collections.MapsKt.mapCapacity(CollectionUtils.collectionSizeOrDefault(tapoKeys, 10));
            LinkedHashMap previousTapo = new LinkedHashMap<>(tapoCapacity < 16 ? 16 : tapoCapacity);
            for (Object key : tapoKeys) {
                previousTapo.put(key, LoginInfoDatabase.getEufy(applicationContext).getEufyLoginInfo((String) key));
            }
            Iterable ezvizKeys = payload.ezviz.keySet();
            int ezvizCapacity = kotlin.collections.MapsKt.mapCapacity(CollectionUtils.collectionSizeOrDefault(ezvizKeys, 10));
            LinkedHashMap previousEzviz = new LinkedHashMap<>(ezvizCapacity < 16 ? 16 : ezvizCapacity);
            for (Object key : ezvizKeys) {
                previousEzviz.put(key, CommonUtils.loadXiaomiAccount(applicationContext, (String) key));
            }
            Iterable nestKeys = payload.nest.keySet();
            int nestCapacity = kotlin.collections.MapsKt.mapCapacity(CollectionUtils.collectionSizeOrDefault(nestKeys, 10));
            LinkedHashMap previousNest = new LinkedHashMap<>(nestCapacity < 16 ? 16 : nestCapacity);
            for (Object key : nestKeys) {
                previousNest.put(key, NestSessions.loadProject(applicationContext, (String) key));
            }
            Iterable eufyCountryKeys = payload.eufyCountry.keySet();
            int eufyCountryCapacity = kotlin.collections.MapsKt.mapCapacity(CollectionUtils.collectionSizeOrDefault(eufyCountryKeys, 10));
            LinkedHashMap previousEufyCountries = new LinkedHashMap<>(eufyCountryCapacity >= 16 ? eufyCountryCapacity : 16);
            for (Object key : eufyCountryKeys) {
                String account = (String) key;
                account.getClass();
                // The previous country is read from the eufy_account_countries preferences file.
                // It is null when the account has none, and the restore step depends on that.
                previousEufyCountries.put(key, applicationContext.getApplicationContext().getSharedPreferences("eufy_account_countries", 0).getString(account, null));
            }
            try {
                // A false result is turned into an exception so that it goes through the same
                // rollback path as a thrown error.
                if (!SettingsPayloadParser.writePreferences(defaultSharedPreferences, payload.cameras)) {
                    throw new IllegalStateException("Check failed.");
                }
                // The Wyze tokens are written on every import, with no check that the payload has
                // them, so the previous login is always part of the rollback.
                WyzeTokens tokens = payload.wyze;
                wyzeSessionManager.saveTokens(applicationContext, tokens.accessToken, tokens.refreshToken, tokens.userId);
                SettingsPayloadParser.saveCameraEntries(applicationContext, payload.arlo);
                SettingsPayloadParser.saveTimedEntries(applicationContext, payload.ring);
                SettingsPayloadParser.saveDeviceEntries(applicationContext, payload.blink);
                SettingsPayloadParser.saveCloudEntries(applicationContext, payload.tapo);
                SettingsPayloadParser.saveEufyEntries(applicationContext, payload.ezviz);
                SettingsPayloadParser.saveNestProjects(applicationContext, payload.nest);
                SettingsPayloadParser.saveStringEntries(applicationContext, payload.eufyCountry);
                // Eufy credentials and cloud accounts are written only under the same flags that
                // controlled their snapshots.
                if (payload.eufyEnabled) {
                    TuyaSessionHelper.syncCredentials(applicationContext, payload.eufyConfig);
                }
                if (payload.hasCloudAccounts) {
                    CameraAccountStore.saveAccounts(applicationContext, payload.cloudAccounts);
                }
            } catch (Exception e) {
                // Roll back to the snapshot; failures while rolling back are attached as suppressed
                try {
                    // Each store is restored in its own try block, so one failing restore does not
                    // stop the later ones. The original exception stays the one thrown, with every
                    // restore error attached as suppressed.
                    if (!SettingsPayloadParser.writePreferences(defaultSharedPreferences, previousPreferences)) {
                        throw new IllegalStateException("Check failed.");
                    }
                } catch (Exception e2) {
                    e.addSuppressed(e2);
                }
                try {
                    // This restore calls previousWyzeLogin's getters directly, so if that snapshot
                    // is null the resulting exception is only recorded as suppressed.
                    wyzeSessionManager.saveTokens(applicationContext, previousWyzeLogin.getAccessToken(), previousWyzeLogin.getRefreshToken(), previousWyzeLogin.getUserId());
                } catch (Exception e2) {
                    e.addSuppressed(e2);
                }
                try {
                    // Keys that had a login before the import get it reinserted, and keys that had
                    // none are deleted. This undoes entries that the import newly created.
                    for (Map.Entry entry : (Set<Map.Entry>) previousArlo.entrySet()) {
                        String key = (String) entry.getKey();
                        ArloLoginResult arloLoginResult = (ArloLoginResult) entry.getValue();
                        if (arloLoginResult == null) {
                            arloDatabase.deleteArloLoginInfo(key);
                        } else {
                            arloDatabase.insertArloLoginInfo(arloLoginResult, key);
                        }
                    }
                } catch (Exception e2) {
                    e.addSuppressed(e2);
                }
                try {
                    for (Map.Entry entry : (Set<Map.Entry>) previousRing.entrySet()) {
                        String key = (String) entry.getKey();
                        RingSession ringSession = (RingSession) entry.getValue();
                        if (ringSession == null) {
                            RingApi.deleteSession(applicationContext, key);
                        } else {
                            RingApi.saveSession(applicationContext, key, ringSession);
                        }
                    }
                } catch (Exception e2) {
                    e.addSuppressed(e2);
                }
                try {
                    for (Map.Entry entry : (Set<Map.Entry>) previousBlink.entrySet()) {
                        String key = (String) entry.getKey();
                        AuthSession authSession = (AuthSession) entry.getValue();
                        if (authSession == null) {
                            blinkDatabase.deleteBlinkLoginInfo(key);
                        } else {
                            blinkDatabase.insertBlinkLoginInfo(authSession, key);
                        }
                    }
                    // Hardware ids are restored after the Blink logins, inside the same try block.
                    // A failure while restoring logins therefore also skips the hardware-id
                    // restore.
                    for (Map.Entry entry : (Set<Map.Entry>) previousHardwareIds.entrySet()) {
                        String key = (String) entry.getKey();
                        String hardwareId = (String) entry.getValue();
                        if (hardwareId == null) {
                            blinkDatabase.deleteHardwareId(key);
                        } else {
                            blinkDatabase.importHardwareId(key, hardwareId);
                        }
                    }
                } catch (Exception e2) {
                    e.addSuppressed(e2);
                }
                try {
                    for (Map.Entry entry : (Set<Map.Entry>) previousTapo.entrySet()) {
                        String key = (String) entry.getKey();
                        TrackInfo tapoAccount = (TrackInfo) entry.getValue();
                        if (tapoAccount == null) {
                            key.getClass();
                            LoginInfoDatabase.getEufy(applicationContext).deleteEufyLoginInfo(key);
                        } else {
                            LoginInfoDatabase.getEufy(applicationContext).insertEufyLoginInfo(tapoAccount, key);
                        }
                    }
                } catch (Exception e2) {
                    e.addSuppressed(e2);
                }
                try {
                    for (Map.Entry entry : (Set<Map.Entry>) previousEzviz.entrySet()) {
                        String key = (String) entry.getKey();
                        ObjectPair objectPair = (ObjectPair) entry.getValue();
                        // Null components are passed when no account existed before, so the reset
                        // is handed nulls for both parts.
                        CommonUtils.resetAccount(applicationContext, key, objectPair != null ? (String) objectPair.first : null, objectPair != null ? (String) objectPair.second : null);
                    }
                } catch (Exception e2) {
                    e.addSuppressed(e2);
                }
                try {
                    for (Map.Entry entry : (Set<Map.Entry>) previousNest.entrySet()) {
                        String key = (String) entry.getKey();
                        ProjectConfig projectConfig = (ProjectConfig) entry.getValue();
                        // The key is always present, because the snapshot keys came from
                        // payload.nest, so getValue does not throw here. Its project id builds the
                        // token key that is removed below.
                        NestTokens nestTokens = (NestTokens) kotlin.collections.MapsKt.getValue(payload.nest, key);
                        String projectId = nestTokens.projectId;
                        if (nestTokens.refreshToken.length() != 0) {
                            nestTokens.accessToken.getClass();
                        }
                        projectId.getClass();
                        key.getClass();
                        String trimmedKey = kotlin.text.StringsKt.trim((CharSequence) key).toString();
                        // Tokens stored by the import are removed under the trimmed project id and
                        // trimmed key, whether or not a previous project existed.
                        NestSessions.removeTokens(applicationContext, NestSessions.makeKey(kotlin.text.StringsKt.trim((CharSequence) projectId).toString(), trimmedKey));
                        if (projectConfig == null) {
                            // With no previous project, the project entry is removed from
                            // nest_projects under the trimmed key. Otherwise the saved
                            // configuration is written back.
                            SharedPreferences sharedPreferences = applicationContext.getApplicationContext().getSharedPreferences("nest_projects", 0);
                            sharedPreferences.getClass();
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.getClass();
                            edit.remove(trimmedKey);
                            edit.apply();
                        } else {
                            NestSessions.saveProject(applicationContext, key, projectConfig);
                        }
                    }
                } catch (Exception e2) {
                    e.addSuppressed(e2);
                }
                try {
                    for (Map.Entry entry : (Set<Map.Entry>) previousEufyCountries.entrySet()) {
                        String key = (String) entry.getKey();
                        String country = (String) entry.getValue();
                        // On Android, putString with a null value removes the key, so accounts
                        // that had no country before lose the imported one.
                        applicationContext.getApplicationContext().getSharedPreferences("eufy_account_countries", 0).edit().putString(key, country).apply();
                    }
                } catch (Exception e2) {
                    e.addSuppressed(e2);
                }
                // Runs only when a Eufy configuration was captured, which means only when the
                // payload enabled Eufy and a stored value existed.
                if (previousEufyConfig != null) {
                    try {
                        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new WyzeLoginCoroutine(applicationContext, previousEufyConfig, null, (byte) 2));
                    } catch (Exception e2) {
                        e.addSuppressed(e2);
                    }
                }
                if (previousAccounts != null) {
                    try {
                        CameraAccountStore.storeRawEntries(applicationContext, previousAccounts);
                    } catch (Exception e2) {
                        e.addSuppressed(e2);
                    }
                }
                // The caller sees the import's original failure, not a rollback error, after all
                // restore attempts have run.
                throw e;
            }
        }
        // Reached only when every write succeeded, so no rollback took place.
        return Unit.INSTANCE;
    }

    /**
     * Dispatches on tag. Each branch casts target and input to its own types and returns either a
     * computed value or Unit. Any Throwable, including checked ones from importSettings or close,
     * is rethrown unchanged by the catch at the end.
     */
    @Override
    public final Object convert(Object input) {
        try {
            switch (this.tag) {
                case 4:
                    BaseMediaSource vendorCameraBase = (FrigateEventSource) this.target;
                    FrigateCamera frigateCamera = (FrigateCamera) input;
                    frigateCamera.getClass();
                    // Requests the camera's PTZ info from the Frigate API path built from the
                    // URL-encoded camera name. A failure while fetching is not caught here and
                    // propagates out of convert.
                    String responseContent = CameraHelpers.fetchFrigateResponse(vendorCameraBase.getContext(), vendorCameraBase.getCameraSettings(), "/api/" + IntParser2.encodePath(frigateCamera.name) + "/ptz/info");
                    try {
                        JSONObject json = new JSONObject(responseContent);
                        // Returns the features and presets string lists as a pair. Invalid JSON is
                        // logged and yields null instead of an exception.
                        return new ListPair(CameraHelpers.optStringList("features", json), CameraHelpers.optStringList("presets", json));
                    } catch (JSONException e) {
                        ErrorLog.log(Strings.concat("Frigate invalid PTZ info response: ", e.getMessage()));
                        return null;
                    }
                case 5:
                    TaggedHolder taggedHolder = (TaggedHolder) this.target;
                    OnvifCameraSession onvifCameraSession = (OnvifCameraSession) input;
                    onvifCameraSession.getClass();
                    HashMap hashMap = onvifCameraSession.analyticsTypes;
                    // Without analytics ranges the branch does nothing and returns Unit, because
                    // the imaging request also needs those ranges.
                    if (hashMap != null) {
                        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                            AnalyticsType analyticsType = (AnalyticsType) entry.getKey();
                            FloatRange floatRange = (FloatRange) entry.getValue();
                            float min = floatRange.min;
                            float max = floatRange.max;
                            // Posts each range first and then its midpoint as an initial value.
                            // For example, min 0 and max 100 post the range 0..100 and then the
                            // value 50, with fractional parts truncated by the int casts.
                            taggedHolder.postRangeEvent(analyticsType, (int) min, (int) max, 1);
                            taggedHolder.postEvent(analyticsType, (int) ((max + floatRange.min) / 2.0f));
                        }
                        PtzInfo ptzInfo = onvifCameraSession.ptzInfo;
                        String serviceUrl;
                        // An empty imaging URL counts as missing, so the GetImagingSettings
                        // request is sent only when both a URL and a video source token are
                        // non-empty.
                        if (ptzInfo == null || (serviceUrl = ptzInfo.imagingUrl) == null || serviceUrl.length() <= 0) {
                            serviceUrl = null;
                        }
                        StringPair videoSource;
                        String sourceToken;
                        if (ptzInfo == null || (videoSource = ptzInfo.profile) == null || (sourceToken = videoSource.value) == null || sourceToken.length() <= 0) {
                            sourceToken = null;
                        }
                        if (serviceUrl != null && sourceToken != null) {
                            Context sessionContext = onvifCameraSession.context;
                            CameraSettings sessionSettings = onvifCameraSession.cameraSettings;
                            // The video source token is placed into a SOAP GetImagingSettings
                            // body, which is sent with a 20000 ms timeout.
                            String request = String.format("<GetImagingSettings xmlns=\"http://www.onvif.org/ver20/imaging/wsdl\"><VideoSourceToken>%1$s</VideoSourceToken></GetImagingSettings>", Arrays.copyOf(new Object[]{sourceToken}, 1));
                            String response = OnvifHttp.sendRequest(sessionContext, sessionSettings, serviceUrl, "http://www.onvif.org/ver20/imaging/wsdl/GetImagingSettings", request, 20000);
                            // Float.MIN_VALUE is the fallback when a tag is absent or unparsable.
                            // Only values above it are treated as readings, so a parsed 0 or a
                            // negative value never replaces a range's current value.
                            float brightness = IntParser2.parseFloat(IntParser2.substringBetween(response, "Brightness>", "<", 0), Float.MIN_VALUE);
                            float saturation = IntParser2.parseFloat(IntParser2.substringBetween(response, "ColorSaturation>", "<", 0), Float.MIN_VALUE);
                            float contrast = IntParser2.parseFloat(IntParser2.substringBetween(response, "Contrast>", "<", 0), Float.MIN_VALUE);
                            float sharpness = IntParser2.parseFloat(IntParser2.substringBetween(response, "Sharpness>", "<", 0), Float.MIN_VALUE);
                            String cameraLogPrefix = CoreUtils.cameraLogPrefix(sessionSettings);
                            // The four readings are paired with their analytics types so that one
                            // loop can update whichever of them have a range in the session's map.
                            for (Map.Entry reading : (Set<Map.Entry>) kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair(AnalyticsType.BRIGHTNESS, Float.valueOf(brightness)), new kotlin.Pair(AnalyticsType.SATURATION, Float.valueOf(saturation)), new kotlin.Pair(AnalyticsType.CONTRAST, Float.valueOf(contrast)), new kotlin.Pair(AnalyticsType.SHARPNESS, Float.valueOf(sharpness))}).entrySet()) {
                                AnalyticsType type = (AnalyticsType) reading.getKey();
                                float floatValue = ((Number) reading.getValue()).floatValue();
                                FloatRange range = (FloatRange) hashMap.get(type);
                                if (range != null) {
                                    // current is updated only for a real reading, but the value is
                                    // logged in every case, including the Float.MIN_VALUE
                                    // fallback.
                                    if (floatValue > Float.MIN_VALUE) {
                                        range.current = floatValue;
                                    }
                                    Logger2 logger = Logger2.INSTANCE;
                                    logger.setTag("lg5");
                                    LogLevel logLevel = LogLevel.INFO;
                                    // A fresh Throwable is passed so the logger can record where
                                    // this call came from; it is not thrown.
                                    Throwable trace = new Throwable();
                                    if (logger.isLoggable(logLevel)) {
                                        Logger2.INSTANCE.log(logLevel, new StringBuilder(cameraLogPrefix).append(type.name()).append(": ").append(floatValue).toString(), null, trace);
                                    }
                                }
                            }
                            // An empty response skips the posting step. Otherwise every range,
                            // including ranges not touched by the four readings, posts its current
                            // value if that value is a real reading.
                            if (response.length() > 0) {
                                for (Map.Entry rangeEntry : (Set<Map.Entry>) hashMap.entrySet()) {
                                    AnalyticsType rangeType = (AnalyticsType) rangeEntry.getKey();
                                    float current = ((FloatRange) rangeEntry.getValue()).current;
                                    if (current > Float.MIN_VALUE) {
                                        taggedHolder.postEvent(rangeType, (int) current);
                                    }
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                case 6:
                    // The comparison is by reference, so it is true only when the wrapper holds
                    // this exact controller instance.
                    return Boolean.valueOf(((ListenerWrapper) input).listener == ((CameraRecorderController) this.target));
                case 7:
                    Preference preference = (Preference) this.target;
                    String message = (String) input;
                    message.getClass();
                    // The toast uses the preference's context, so it is shown wherever that
                    // preference is attached.
                    Toast.makeText(preference.getContext(), message, Toast.LENGTH_LONG).show();
                    return Unit.INSTANCE;
                case 8:
                    androidx.concurrent.futures.CallbackToFutureAdapter.Completer resultCallback = (androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.target;
                    Throwable failure = (Throwable) input;
                    // Completes the future adapter. A null input means success with a null value,
                    // a CancellationException cancels it, and any other throwable fails it.
                    if (failure != null) {
                        if (failure instanceof CancellationException) {
                            resultCallback.setCancelled();
                        } else {
                            resultCallback.setException(failure);
                        }
                    } else {
                        resultCallback.set(null);
                    }
                    return Unit.INSTANCE;
                case 11:
                    EventsActivity eventsActivity = (EventsActivity) this.target;
                    // The sort order is saved before the chips and fragment are refreshed, so the
                    // persisted settings and the UI reflect the same value.
                    eventsActivity.sortOrder = (Integer) input;
                    eventsActivity.saveSettings();
                    eventsActivity.updateChips();
                    eventsActivity.showEventsFragment();
                    return Unit.INSTANCE;
                case 12:
                    EventsListActivity eventsListActivity = (EventsListActivity) this.target;
                    eventsListActivity.eventFilter = (Integer) input;
                    int viewId = R.id.viewSortActive;
                    int visibility = 0;
                    // A filter of 0 means no filter. It hides the active-sort indicator with
                    // visibility 8 (GONE), and any other value shows it with 0 (VISIBLE) before
                    // the list is redrawn.
                    boolean hasFilter = eventsListActivity.eventFilter != 0;
                    View sortIndicator = eventsListActivity.findViewById(viewId);
                    if (!hasFilter) {
                        visibility = 8;
                    }
                    sortIndicator.setVisibility(visibility);
                    eventsListActivity.showList(eventsListActivity.sortMode);
                    return Unit.INSTANCE;
                case 13:
                    // Opening the connection through the target Network binds the request to that
                    // network and not to the default one.
                    URLConnection connection = ((Network) this.target).openConnection((URL) input);
                    connection.getClass();
                    // The cast assumes an http or https URL. Any other scheme produces a
                    // connection type that fails here with ClassCastException.
                    return (HttpURLConnection) connection;
                case 15:
                    java.io.Closeable stream = (java.io.Closeable) this.target;
                    Throwable closeReason = (Throwable) input;
                    // The stream is closed whatever the input, and an IOException from close is
                    // rethrown through the outer catch.
                    stream.close();
                    return Unit.INSTANCE;
                case 16:
                    ImageLayout imageLayout = (ImageLayout) this.target;
                    String surfaceMessage = (String) input;
                    surfaceMessage.getClass();
                    imageLayout.showSurfaceMessage(surfaceMessage);
                    return Unit.INSTANCE;
                case 17:
                    // The import's checked exceptions reach the outer catch and are rethrown
                    // without being wrapped.
                    return importSettings(input);
                case 20:
                    LoginGoogleDriveActivity loginGoogleDriveActivity = (LoginGoogleDriveActivity) this.target;
                    AuthorizationResult authorizationResult = (AuthorizationResult) input;
                    String errorMessage = null;
                    PendingIntent pendingIntent = authorizationResult.getPendingIntent();
                    // A pending intent means the user must still grant consent. The consent screen
                    // is launched through authLauncher, and a launch failure ends the activity
                    // with its message.
                    if (pendingIntent != null) {
                        try {
                            ActivityResultLauncher<IntentSenderRequest> launcher = loginGoogleDriveActivity.authLauncher;
                            IntentSender intentSender = pendingIntent.getIntentSender();
                            intentSender.getClass();
                            launcher.launch(new IntentSenderRequest(intentSender, null, 0, 0));
                        } catch (Exception e2) {
                            loginGoogleDriveActivity.finishWithResult(e2.getMessage(), false);
                        }
                    } else {
                        // Without a pending intent, the result is final. Success requires the
                        // drive.file scope among the granted scopes, and otherwise the activity
                        // finishes with an error message.
                        boolean contains = authorizationResult.getGrantedScopes().contains("https://www.googleapis.com/auth/drive.file");
                        if (!contains) {
                            errorMessage = "Google Drive access was not granted";
                        }
                        loginGoogleDriveActivity.finishWithResult(errorMessage, contains);
                    }
                    return Unit.INSTANCE;
                case 21:
                    CameraSettings cameraSettings = (CameraSettings) this.target;
                    CameraWrapper cameraWrapper = (CameraWrapper) input;
                    cameraWrapper.getClass();
                    // Matches by camera id and not by object identity, so a different
                    // CameraSettings instance for the same camera still matches.
                    return Boolean.valueOf(cameraWrapper.getCameraSettings().cameraId == cameraSettings.cameraId);
                case 22:
                    return ((GroupMatchList) this.target).getGroup(((Integer) input).intValue());
                case 26:
                    OnvifReplayWorker onvifReplayWorker = (OnvifReplayWorker) this.target;
                    byte[] frame = (byte[]) input;
                    frame.getClass();
                    // The timestamp is refreshed on entry and again on each failed offer, so a
                    // full queue is not mistaken for a lack of incoming data.
                    onvifReplayWorker.lastDataTimeMs = System.currentTimeMillis();
                    // Retry until the frame is queued or the worker is stopped
                    try {
                        // Each offer waits up to 200 ms. The loop ends when the frame is queued or
                        // the worker is stopped, and in the stopped case the frame is dropped.
                        while (!onvifReplayWorker.stopped.get() && !onvifReplayWorker.chunks.offer(frame, 200L, TimeUnit.MILLISECONDS)) {
                            onvifReplayWorker.lastDataTimeMs = System.currentTimeMillis();
                        }
                    } catch (InterruptedException e3) {
                        // An interrupt stops the worker instead of propagating, so later frames
                        // are not queued either.
                        onvifReplayWorker.stopped.set(true);
                    }
                    return Unit.INSTANCE;
                default:
                    ReolinkStreamSession reolinkStreamSession = (ReolinkStreamSession) this.target;
                    // Integer division halves the reported value. For example, 80 becomes 40 and 5
                    // becomes 2.
                    int progress = ((Integer) input).intValue() / 2;
                    VideoDecoderListener videoDecoderListener = reolinkStreamSession.callback;
                    if (videoDecoderListener != null) {
                        videoDecoderListener.onProgress(progress);
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // rethrow never returns. Writing throw before it only lets the compiler see that this
            // branch ends.
            throw rethrow(thrown);
        }
    }

    /**
     * Argument order is target first and tag second, the reverse of the field declarations.
     */
    public ActionHandler(Object obj, byte b) {
        this.tag = b;
        this.target = obj;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is never checked at run time, so the original throwable
        // is thrown as it is, even when it is a checked exception.
        throw (T) thrown;
    }
}
