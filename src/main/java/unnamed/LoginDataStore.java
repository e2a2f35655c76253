package unnamed;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.DataStoreFactory;
import androidx.datastore.core.Serializer;

import com.dalralix.dvr.protocols.wyze.WyzeLogin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Wyze login store (RouteTracker.getDataStore): the saved LoginData in a DataStore file. This is
 * WrappedDelegate's Wyze-store role under the name its callers use; saveLoginData moved here from it.
 */
public final class LoginDataStore {
    public final DataStore<WyzeLogin.LoginData> dataStore;

    public LoginDataStore(Context context) {
        File file = new File(context.getFilesDir(), "datastore/wyze_login.json");
        this.dataStore = DataStoreFactory.INSTANCE.create(new LoginDataSerializer(), () -> file);
    }

    public final void saveLoginData(WyzeLogin.LoginData wyzeLogin$LoginData) {
        Logger2 logger = Logger2.INSTANCE;
        Throwable th = new Throwable();
        LogLevel logLevel2 = LogLevel.INFO;
        if (logger.isLoggable(logLevel2)) {
            Logger2.INSTANCE.log(logLevel2, "[Wyze] Login data saving started", null, th);
        }
        BackgroundLauncher.post(new WyzeLoginCoroutine(this, wyzeLogin$LoginData, null, (byte) 8));
    }

    /** LoginData as a JSON object of its four fields; a missing field keeps its default. */
    static final class LoginDataSerializer implements Serializer<WyzeLogin.LoginData> {
        @Override
        public WyzeLogin.LoginData getDefaultValue() {
            return new WyzeLogin.LoginData();
        }

        @Override
        public Object readFrom(InputStream input, Continuation<? super WyzeLogin.LoginData> continuation) {
            try {
                JSONObject json = new JSONObject(new String(kotlin.io.ByteStreamsKt.readBytes(input), StandardCharsets.UTF_8));
                WyzeLogin.LoginData data = new WyzeLogin.LoginData();
                data.setAccessToken(json.optString("accessToken", data.getAccessToken()));
                data.setRefreshToken(json.optString("refreshToken", data.getRefreshToken()));
                data.setUserId(json.optString("userId", data.getUserId()));
                data.setPhoneId(json.optString("phoneId", data.getPhoneId()));
                return data;
            } catch (Exception e) {
                // readBytes (Kotlin) throws its IOException undeclared, and readFrom declares none.
                if (!(e instanceof IOException || e instanceof JSONException)) Errors.report(e);
                Errors.report(new androidx.datastore.core.CorruptionException("Wyze login data unreadable", e));
                return getDefaultValue();
            }
        }

        @Override
        public Object writeTo(WyzeLogin.LoginData data, OutputStream output, Continuation<? super Unit> continuation) {
            try {
                JSONObject json = new JSONObject();
                json.put("accessToken", data.getAccessToken());
                json.put("refreshToken", data.getRefreshToken());
                json.put("userId", data.getUserId());
                json.put("phoneId", data.getPhoneId());
                output.write(json.toString().getBytes(StandardCharsets.UTF_8));
                return Unit.INSTANCE;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
