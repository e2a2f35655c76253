/*
 * Drives the camera sign-in dialogs through three flags that also feed two consistency-checked
 * builders. showTwoFactorDialog shows a verification-code dialog and, when the captcha string is a
 * base64 image data URI, shows that image above the code field. It sets verifyDialogShown before
 * showing and attaches a DismissFlagResetter on dismiss. showLoginDialog either starts a Tuya
 * login, shows a username/password form, or starts a cloud login, holding loginInProgress while a
 * Tuya or cloud login starts. loadCaptcha reads a Xiaomi account's pending captcha under the
 * shared session lock.
 */
package unnamed;

import kotlin.text.StringsKt;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LoginTuyaActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.google.android.material.textfield.TextInputLayout;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CameraLoginDialogs {

    public static final int DEFAULT_STATE = 0;

    /**
     * Set just before the two-factor dialog is shown; while it is true, showTwoFactorDialog logs a
     * warning and returns null instead of opening a second dialog.
     */
    public boolean verifyDialogShown;
    /**
     * Set while a Tuya or cloud login is being started; showLoginDialog returns null while it is
     * true, and the catch blocks clear it when starting throws.
     */
    public boolean loginInProgress;
    /**
     * Only read by the consistency check in the two builders.
     */
    public boolean secondaryOffloadEnabled;

    /**
     * Rejects either dependent flag being set while loginInProgress is false: (loginInProgress
     * false, verifyDialogShown true) passes the message to checkState and returns null, while all
     * three true yields a DeviceFlags built from this.
     */
    public final DeviceFlags build() {
        if (!loginInProgress && (verifyDialogShown || secondaryOffloadEnabled)) {
            Preconditions.checkState("Secondary offload attribute fields are true but primary isFormatSupported is false");
            return null;
        }
        return new DeviceFlags(this);
    }

    /**
     * Same flag check as build, but produces a FlagSet on success.
     */
    public final FlagSet buildAlternate() {
        if (!loginInProgress && (verifyDialogShown || secondaryOffloadEnabled)) {
            Preconditions.checkState("Secondary offload attribute fields are true but primary isFormatSupported is false");
            return null;
        }
        return new FlagSet(this);
    }

    public CameraLoginDialogs(boolean loginInProgress, boolean verifyDialogShown, boolean secondaryOffloadEnabled) {
        this.loginInProgress = loginInProgress;
        this.verifyDialogShown = verifyDialogShown;
        this.secondaryOffloadEnabled = secondaryOffloadEnabled;
    }

    /**
     * All three flags start false.
     */
    public CameraLoginDialogs() {}

    public final androidx.appcompat.app.AlertDialog showTwoFactorDialog(androidx.fragment.app.FragmentActivity activity, CameraSettings settings, Runnable callback) {
        // getClass() on each argument throws NullPointerException at once when it is null.
        activity.getClass();
        settings.getClass();
        if (this.verifyDialogShown) {
            Logger2 logger = Logger2.INSTANCE;
            LogLevel level = LogLevel.WARN;
            Throwable th = ProtocolUtils.newThrowableWithMessage(logger, "iq");
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, Strings.buildMessage("2FA verify code dialog already shown. Skipped showing a new one for camera \"", settings.name, "\"."), null, th);
            }
            return null;
        }
        Logger2 logger2 = Logger2.INSTANCE;
        LogLevel level2 = LogLevel.INFO;
        logger2.setTag("iq");
        Throwable th2 = new Throwable();
        if (logger2.isLoggable(level2)) {
            Logger2.INSTANCE.log(level2, Strings.buildMessage("Showing 2FA verify code dialog for camera \"", settings.name, "\"..."), null, th2);
        }
        View inflate = LayoutInflater.from(activity).inflate(R.layout.camera_2fa_verify, null);
        EditText verifyCodeInput = (EditText) inflate.findViewById(R.id.verify_code);
        TextInputLayout textInputLayout = (TextInputLayout) inflate.findViewById(android.R.id.text1);
        // Mode -1 is TextInputLayout's custom end icon, so the paste drawable and click listener
        // set next take effect.
        textInputLayout.setEndIconMode(-1);
        textInputLayout.setEndIconVisible(true);
        textInputLayout.setEndIconDrawable(R.drawable.ic_content_paste_white_24dp);
        textInputLayout.setEndIconOnClickListener(new ClickActionListener(activity, verifyCodeInput, (byte) 6));
        HashMap map = EufyCameraSource.deviceCache;
        // When loadCaptcha finds nothing (any non-Xiaomi camera, or no pending verification), the
        // cached account token string is used instead; any non-null result here later selects a
        // captcha title even if it is not an image.
        String loadCaptcha = loadCaptcha(activity, settings);
        if (loadCaptcha == null) {
            List list = CloudLoginRequest.SUPPORTED_REGIONS;
            loadCaptcha = CommonUtils.getCachedAccountToken(activity, settings);
        }
        // A captcha given as a base64 data URI is shown as an image above the code field
        if (loadCaptcha != null && StringsKt.startsWith(loadCaptcha, "data:image/", false) && StringsKt.contains(loadCaptcha, "base64,", false)) {
            try {
                // Decoding starts 7 characters past "base64,", its length:
                // "data:image/png;base64,AAAA" decodes just "AAAA"; flag 0 is Base64.DEFAULT.
                int indexOf = StringsKt.indexOf(loadCaptcha, "base64,", 0, false);
                byte[] decode = Base64.decode(loadCaptcha.substring(indexOf + 7), 0);
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                // decodeByteArray returns null when the bytes are not an image; the plain layout
                // is then kept.
                if (decodeByteArray != null) {
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    ImageView imageView = new ImageView(activity);
                    imageView.setImageBitmap(decodeByteArray);
                    imageView.setAdjustViewBounds(true);
                    imageView.setContentDescription(activity.getString(R.string.eufy_captcha_title));
                    // Image spans the width at 120dp tall, converted by screen density: density
                    // 2.0 gives 240 px.
                    linearLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (activity.getResources().getDisplayMetrics().density * 120.0f)));
                    linearLayout.addView(inflate);
                    // The wrapper replaces the inflated layout as the dialog view, so the code
                    // field sits under the image.
                    inflate = linearLayout;
                    // Captcha answers are free text, so digits-only input and suggestions are
                    // turned off and the hint changes.
                    verifyCodeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    textInputLayout.setHint(R.string.eufy_captcha_hint);
                }
            } catch (IllegalArgumentException e) {
                Logger2 logger3 = Logger2.INSTANCE;
                LogLevel level3 = LogLevel.WARN;
                Throwable th3 = ProtocolUtils.newThrowableWithMessage(logger3, "iq");
                if (logger3.isLoggable(level3)) {
                    Logger2.INSTANCE.log(level3, "Invalid Eufy verification image", null, th3);
                }
            }
        }
        boolean areEqual = "Nest".equals(settings.manufacturer);
        // Nest takes a text auth code; this runs after the captcha step, so its hint replaces a
        // captcha hint.
        if (areEqual) {
            verifyCodeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            textInputLayout.setHint(R.string.nest_auth_code_hint);
        }
        // Title order: Nest sign-in for Nest; else Xiaomi's or Eufy's captcha title whenever a
        // captcha or token string was found; else the 2FA text formatted with the camera name.
        MaterialAlertDialogBuilder positiveButtonRes = new MaterialAlertDialogBuilder(activity, 0).setTitle(areEqual ? activity.getString(R.string.nest_sign_in) : loadCaptcha != null ? "Xiaomi".equals(settings.manufacturer) ? activity.getString(R.string.xiaomi_captcha_title) : activity.getString(R.string.eufy_captcha_title) : String.format(activity.getString(R.string.dialog_2fa_text), Arrays.copyOf(new Object[]{settings.name}, 1))).setView(inflate).setPositiveButton(R.string.dialog_button_ok, new VerifyCodeClickListener(settings, verifyCodeInput, activity, callback)).setNegativeButton(R.string.dialog_button_cancel, null);
        positiveButtonRes.setOnDismissListener(new DismissFlagResetter(this, (byte) 2));
        if (areEqual) {
            positiveButtonRes.setMessage(R.string.nest_sign_in_message);
            positiveButtonRes.setNeutralButton(R.string.nest_open_sign_in, null);
        }
        androidx.appcompat.app.AlertDialog create = positiveButtonRes.create();
        create.setOnShowListener(new DialogShowListener(this, verifyCodeInput, areEqual, create, activity, settings, callback));
        // Set before show() so a call made while the dialog is appearing is refused.
        this.verifyDialogShown = true;
        create.show();
        return create;
    }

    public final androidx.appcompat.app.AlertDialog showLoginDialog(androidx.fragment.app.FragmentActivity activity, CameraSettings settings, Runnable callback) {
        ModelSettings modelSettings;
        boolean isTapoFormat8;
        activity.getClass();
        settings.getClass();
        // Nest cameras never get a login dialog here, and a login already starting blocks another.
        if ("Nest".equals(settings.manufacturer) || this.loginInProgress) {
            return null;
        }
        if ("Tuya".equals(settings.manufacturer)) {
            // The flag is raised before the Tuya login starts; both callbacks receive this
            // instance, and the catch lowers it if starting throws.
            this.loginInProgress = true;
            try {
                ActionDispatcher2 themeProvider = LoginTuyaActivity.themeProvider;
                SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences("tuya_accounts", 0);
                // Country code comes from "country_code"; when absent, the per-user key "country_"
                // plus digestHex(username) is read with "1" as default and saved back as
                // "country_code", so later calls skip the lookup.
                String string = preferences.getString("country_code", null);
                if (string == null) {
                    SecureRandom secureRandom = CryptoUtils.RANDOM;
                    String str = settings.username;
                    str.getClass();
                    string = preferences.getString("country_".concat(CryptoUtils.digestHex(str)), "1");
                    string.getClass();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.getClass();
                    editor.putString("country_code", string);
                    editor.apply();
                }
                AppHelpers.startTuyaLogin(activity, string, new LoginCallback(this, callback, (byte) 0), new LoginErrorCallback(this, activity, (byte) 0));
                return null;
            } catch (Exception e) {
                this.loginInProgress = false;
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                return null;
            }
        }
        List list = CameraAccountStore.CLOUD_VENDORS;
        // The form is shown for cameras without a stored account, always for Reolink, and for Tapo
        // unless streamFormat is 8; any other stored-account camera, Tapo format 8 included, goes
        // to cloud login below.
        if (!CameraAccountStore.usesStoredAccount(settings, settings.streamFormat) || "Reolink".equals(settings.manufacturer) || ("Tapo".equals(settings.manufacturer) && settings.streamFormat != 8)) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_login_camera, null);
            EditText usernameInput = (EditText) inflate.findViewById(R.id.username);
            EditText passwordInput = (EditText) inflate.findViewById(R.id.password);
            CheckBox encryptedCheckBox = (CheckBox) inflate.findViewById(R.id.encrypted);
            View passwordLabelView = inflate.findViewById(android.R.id.text1);
            TextInputLayout textInputLayout = (TextInputLayout) inflate.findViewById(android.R.id.text2);
            AtomicBoolean showPasswordFlag = new AtomicBoolean(false);
            // canAuthenticate() == 0 is BIOMETRIC_SUCCESS, passed as whether biometrics are
            // available; showPasswordFlag is also handed to the show listener.
            textInputLayout.setEndIconOnClickListener(new PasswordVisibilityListener(passwordInput, androidx.biometric.BiometricManager.from(activity).canAuthenticate() == 0, showPasswordFlag, this, activity));
            boolean isLegacyVendor = FrameDecoder.isLegacyVendor(settings.manufacturer, settings.profile, settings.streamFormat);
            VendorModelRegistry forManufacturer = VendorsDatabase.get(activity).findVendor(settings.manufacturer);
            if (forManufacturer != null) {
                modelSettings = forManufacturer.findModel(settings.profile);
            } else {
                modelSettings = null;
            }
            // A model whose credentialsMode is 2 hides the encrypted checkbox; an unknown vendor
            // or model counts as not 2.
            boolean encryptionLocked = modelSettings != null && modelSettings.credentialsMode == 2;
            if (kotlin.jvm.internal.Intrinsics.areEqual(settings.manufacturer, "Tapo") && settings.streamFormat == 8) {
                isTapoFormat8 = true;
            } else {
                isTapoFormat8 = false;
            }
            // 8 is View.GONE and 0 View.VISIBLE: legacy vendors hide the username field and
            // password label, and the checkbox also hides for mode-2 models and Tapo format 8.
            passwordLabelView.setVisibility(isLegacyVendor ? 8 : 0);
            usernameInput.setVisibility(isLegacyVendor ? 8 : 0);
            encryptedCheckBox.setVisibility((isLegacyVendor || encryptionLocked || isTapoFormat8) ? 8 : 0);
            usernameInput.setSelectAllOnFocus(true);
            passwordInput.setSelectAllOnFocus(true);
            encryptedCheckBox.setOnClickListener(new ClickActionListener(encryptedCheckBox, activity, (byte) 5));
            MaterialAlertDialogBuilder positiveButtonRes = new MaterialAlertDialogBuilder(activity, 0).setTitle(String.format(activity.getString(R.string.dialog_login_camera_text), Arrays.copyOf(new Object[]{settings.name}, 1))).setView(inflate).setPositiveButton(R.string.dialog_button_ok, new CameraSettingsSaver(isTapoFormat8, settings, usernameInput, passwordInput, encryptedCheckBox, activity, callback)).setNegativeButton(R.string.dialog_button_cancel, null);
            // This form path never sets loginInProgress, so it does not block a later call.
            positiveButtonRes.setOnDismissListener(new DismissFlagResetter(this, (byte) 0));
            androidx.appcompat.app.AlertDialog create = positiveButtonRes.create();
            create.setOnShowListener(new DialogShowListener(this, usernameInput, isTapoFormat8, settings, passwordInput, encryptedCheckBox, showPasswordFlag));
            create.show();
            return create;
        }
        // Cloud login uses the same flag handling as the Tuya branch, with kind 1 callbacks.
        this.loginInProgress = true;
        try {
            String manufacturer = settings.manufacturer;
            manufacturer.getClass();
            String profile = settings.profile;
            profile.getClass();
            ResultUtils.startCloudLogin(activity, manufacturer, profile, new LoginCallback(this, callback, (byte) 1), new LoginErrorCallback(this, activity, (byte) 1));
            return null;
        } catch (Exception e2) {
            this.loginInProgress = false;
            Toast.makeText(activity, e2.getMessage(), Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * The captcha image (a data URI) the account's pending sign-in is waiting on: Xiaomi keeps it with
     * the account's pending verification. A Eufy client's captcha is not reachable from the camera's
     * settings in the code, so for other vendors there is none.
     */
    public static String loadCaptcha(android.content.Context context, CameraSettings settings) {
        if (!"Xiaomi".equals(settings.manufacturer)) {
            return null;
        }
        // Pending verifications are keyed by the username trimmed and lower-cased with
        // Locale.ROOT, so " Admin " and "admin" find the same entry.
        String accountKey = kotlin.text.StringsKt.trim((CharSequence) CameraAccountStore.getUsername(context, settings)).toString().toLowerCase(java.util.Locale.ROOT);
        // The map is read under SESSION_LOCK, the lock held here around pendingVerifications.
        synchronized (CloudLoginRequest.SESSION_LOCK) {
            VerificationState state = (VerificationState) CloudLoginRequest.pendingVerifications.get(accountKey);
            return state != null ? state.captchaImage : null;
        }
    }
}
