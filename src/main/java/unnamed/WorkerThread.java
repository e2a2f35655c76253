/*
 * Runs one of several background jobs chosen by kind, casting target to the type that job needs.
 * Kinds 0, 1, 2, 4, 5 and 8 have their own cases: storing an MD5 digest of the shared-preferences
 * file, closing a connection, closing a camera stream's call, running a task, closing a two-way
 * audio channel, and invoking a supplier. Every other kind falls to the default case, which treats
 * target as a map of query parameters and pings a fixed URL with them. Cases 4 and 8, and the URL
 * building in the default case, have no catch around them.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class WorkerThread extends Thread {
    public final byte kind;
    public final Object target;

    public WorkerThread(Object target, String threadName, byte kind) {
        super(threadName);
        this.kind = kind;
        this.target = target;
    }

    public WorkerThread(Object target, byte kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * This constructor is a shortcut for kind 0, the preferences-digest job.
     */
    public WorkerThread(MainActivity activity) {
        super();
        this.kind = 0;
        this.target = activity;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity context = (MainActivity) this.target;
                Thread.currentThread().setName(WorkerThread.class.getSimpleName());

                try {
                    // The digest of the preferences file is written as text to the base file, and
                    // a failure while reading or hashing skips the write entirely.
                    File prefsFile = DeviceUtils.getSharedPrefsFile(context);
                    String digest = AppHelpers2.md5Stream(new FileInputStream(prefsFile));
                    File backupFile = DeviceUtils.getSharedPrefsBaseFile(context);
                    DeviceUtils.writeTextFile(backupFile, digest);
                } catch (Exception e) {
                }
                break;
            }
            case 1:
                try {
                    ((StreamConnection) this.target).close();
                } catch (Throwable ignored) {
                }
                break;
            case 2:

                try {
                    StreamConnection call = ((CameraStream) this.target).call;
                    // A null call is skipped rather than closed.
                    if (call != null) {
                        call.close();
                    }
                } catch (Exception ignored) {
                }
                break;
            case 4:
                ((BackgroundTask) this.target).run();
                break;
            case 5: {
                CameraAudioRecorder recorder = (CameraAudioRecorder) this.target;
                CameraSettings set = recorder.settings;

                try {
                    StreamConnection call = GeometryUtils.createConnection(2, DefaultSettings.getInstance(recorder.context).cleanupEnabled);

                    // The channel id comes from recorder.pendingState. It is reset to -1 only
                    // after the POST returns, so a failed close leaves it set.
                    String url = recorder.buildUrl("/ISAPI/System/TwoWayAudio/channels/" + recorder.pendingState + "/close");
                    String url2 = HttpConfig.defaultUserAgent;
                    call.post(recorder.context, url, "application/xml", set.username, set.password, HttpConfig.getUserAgent(), null, set.pendingRequests, (short) 0);
                    recorder.pendingState = -1;
                } catch (Exception ignored) {
                }
                break;
            }
            case 8: {
                ((Supplier2) this.target).invoke();
                break;
            }
            default: {
                // Any kind without its own case lands here, so target must be a HashMap with
                // String keys and values, or the casts throw before the try.
                HashMap params = (HashMap) this.target;
                Uri.Builder builder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
                Iterator keyIterator = params.keySet().iterator();

                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    builder.appendQueryParameter(key, (String) params.get(key));
                }

                String url = builder.build().toString();

                try {
                    HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();

                    try {
                        int responseCode = connection.getResponseCode();
                        if (responseCode < 200 || responseCode >= 300) {
                            // The initial capacity 65 covers the 54 fixed characters plus up to 11
                            // for an int such as -2147483648. It only presizes the builder.
                            Log.w("HttpUrlPinger", (new StringBuilder(65 + String.valueOf(url).length())).append("Received non-success response code ").append(responseCode).append(" from pinging URL: ").append(url).toString());
                        }
                    } finally {
                        // Disconnecting in finally releases the connection for both success and
                        // error codes.
                        connection.disconnect();
                    }
                    return;
                } catch (IndexOutOfBoundsException e) {
                    // A malformed URL reported as IndexOutOfBoundsException is logged with its
                    // message. Here return and the later break statements both end run in the same
                    // way.
                    String message = e.getMessage();
                    Log.w("HttpUrlPinger", (new StringBuilder(32 + String.valueOf(url).length() + String.valueOf(message).length())).append("Error while parsing ping URL: ").append(url).append(". ").append(message).toString(), e);
                    return;
                } catch (IOException e) {
                    String message = e.getMessage();
                    Log.w("HttpUrlPinger", (new StringBuilder(27 + String.valueOf(url).length() + String.valueOf(message).length())).append("Error while pinging URL: ").append(url).append(". ").append(message).toString(), e);
                    break;
                } catch (RuntimeException e) {
                    String message = e.getMessage();
                    Log.w("HttpUrlPinger", (new StringBuilder(27 + String.valueOf(url).length() + String.valueOf(message).length())).append("Error while pinging URL: ").append(url).append(". ").append(message).toString(), e);
                    break;
                }
            }
        }

    }
}
