/*
 * Runs one of four housekeeping jobs for the Application on a Timer thread, chosen by kind. Kind 0
 * turns off crash reporting and posts a refresh to the main thread. Kind 1 looks for leaked
 * threads, gives them three seconds to stop and kills the process if any remain. Kind 2 records a
 * receive-byte baseline with an elapsed-realtime stamp, and any other kind later compares against
 * it, killing the process when traffic grew but no known background service is running; kind 2
 * must therefore run first.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.archive.recording.RecordingService;
import com.dalralix.dvr.overlay.OverlayService;
import com.selsavo.app.Application;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The kind byte fixed at construction picks the job; 0, 1 and 2 have their own branches, and every
 * other value runs the traffic check.
 */
public final class AppMonitorTask extends TimerTask {
   public final byte kind;
   public final Application application;

   public AppMonitorTask(Application application, byte kind) {
      this.kind = kind;
      this.application = application;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         Application app = this.application;
         app.crashReportingEnabled = false;
         kotlinx.coroutines.CoroutineDispatcher context = kotlinx.coroutines.Dispatchers.getDefault();
         (new Handler(Looper.getMainLooper())).post(new RefreshRunnable(app, (byte)8));
         break;
      }
      case 1: {
         Application app = this.application;
         int initialState = Application.INITIAL_STATE;
         // This task may be running from this very timer; Timer.cancel stops later runs without
         // interrupting the current one, and nulling the field records that no timer is pending.
         Timer timer = app.pendingTimer;
         if(timer != null) {
            timer.cancel();
         }

         app.pendingTimer = null;
         ArrayList leaked = BitReader2.leakedThreads();
         if(!leaked.isEmpty()) {
            if(PlatformUtils.isBetaBuild) {
               String message;
               // One leaked thread is named in the notification; two or more are only counted, for
               // example "3 leaked threads detected."
               if(leaked.size() == 1) {
                  message = "Thread '" + leaked.get(0) + "' leak detected. Check logs.";
               } else {
                  message = leaked.size() + " leaked threads detected. Check logs.";
               }

               DeviceInfoDumper.showLeaksNotification(app, "Leaks closed in " + app.getString(R.string.app_name), message);
               Log.d("Application", "Last activity paused " + (System.currentTimeMillis() - app.lastTrimMillis) + "");
            }

            Log.w("Application", "Waiting 3 sec for leaked threads to be stopped...");

            try {
               // Threads get three seconds to finish, and only those still listed on the second
               // call count as leaked; an interrupt only cuts the wait short.
               Thread.sleep(3000L);
            } catch (InterruptedException e) {
            }

            leaked = BitReader2.leakedThreads();
            if(!leaked.isEmpty()) {
               boolean betaBuild = PlatformUtils.isBetaBuild;
               Log.w("Application", "Killing the app...");
               Application.dumpThreads();
               if(PlatformUtils.isBetaBuild) {
                  String message;
                  if(leaked.size() == 1) {
                     message = "Thread '" + leaked.get(0) + "' leak detected. Check logs.";
                  } else {
                     message = leaked.size() + " leaked threads detected. Check logs.";
                  }

                  DeviceInfoDumper.showLeaksNotification(app, "App killed", message);
               }

               try {
                  Thread.sleep(1000L);
               } catch (InterruptedException e) {
               }

               ByteIo.killApp(app);
            } else {
               Log.i("Application", "No leaked threads. No need to kill the app.");
            }
         } else {
            Log.i("Application", "No leaked threads.");
         }
         break;
      }
      case 2: {
         Application app = this.application;
         // Stores the current RX byte count in startTimeMillis and the elapsed-realtime stamp in
         // lastCheckMillis; the default branch measures traffic against both.
         app.startTimeMillis = ByteIo.getRxBytes(app);
         app.lastCheckMillis = SystemClock.elapsedRealtime();
         break;
      }
      default: {
         Application app = this.application;
         int initialState = Application.INITIAL_STATE;
         long rxBytes = ByteIo.getRxBytes(app);
         // A zero stamp means no baseline was recorded, so the check is skipped and the baseline
         // fields stay as they are.
         if(app.lastCheckMillis == 0L) {
            Log.w("Application", "No initial RX bytes obtained. Skipping traffic check.");
         } else {
            long now = SystemClock.elapsedRealtime();
            long interval = now - app.lastCheckMillis;
            // Elapsed realtime keeps counting in deep sleep, so a window above 8000 ms is taken as
            // the device having slept, and the byte delta is ignored.
            if(interval > 8000L) {
               Log.i("Application", "Traffic check interval " + interval + " msec too long (device slept). Skipping traffic check.");
            } else {
               long consumed = rxBytes - app.startTimeMillis;
               // Only traffic above 1024 bytes counts: a baseline of 50,000 and a reading of
               // 51,024 give 1024 consumed, 1024 - 1024 = 0, and "No leaked traffic" is logged;
               // 51,025 would start the service checks.
               if(consumed - 1024L > 0L) {
                  Log.i("Application", MessageTypes.prefixedLong(interval, "Traffic consumed within ", " msec: ").append(consumed).append(" bytes").toString());
                  long currentTime = System.currentTimeMillis();
                  int serviceState = 0;
                  // Services are checked in a fixed order, and the first one found running ends
                  // the check with a log line; only when none is running is the process killed.
                  if(CameraRegistry.isBackgroundAudioRunning(app)) {
                     Log.i("Application", "Background audio is running.");
                  } else {
                     boolean overlayRunning = OverlayService.running;
                     if(OverlayService.running) {
                        Log.i("Application", "Overlay service is running.");
                     } else {
                        serviceState = 0;
                        if(CameraWidgets.isUpdating) {
                           Log.i("Application", "Widget service is running.");
                        } else {
                           serviceState = 0;
                           // A widget update stored less than a second ago counts as a running
                           // widget service; a missing preference reads as -1, which gives a huge
                           // difference and fails the test.
                           if(currentTime - app.getSharedPreferences("widgets", 0).getLong("widget_updated_time", -1L) < 1000L) {
                              Log.i("Application", "Widget service is running.");
                           } else {
                              serviceState = RecordingService.STATE;
                              if(RecordingService.isBackgroundModeRunning(app)) {
                                 Log.i("Application", "Background mode service is running.");
                              } else {
                                 serviceState = WebServerService.state;
                                 if(CameraUtils3.isWebServerRunning(app)) {
                                    Log.i("Application", "Web server service is running.");
                                 } else {
                                    int noFlags = RecordingService.NO_FLAGS;
                                    // The lookup below uses this VIEW intent for LiveViewActivity
                                    // with request code 13; finding a matching pending intent is
                                    // logged as the cloud recording service running.
                                    Intent intent = (new Intent(app, LiveViewActivity.class)).setAction("android.intent.action.VIEW");
                                    intent.getClass();
                                    // FLAG_NO_CREATE | FLAG_IMMUTABLE: only looks up an existing pending intent.
                                    if(PendingIntent.getActivity(app, 13, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
                                       Log.i("Application", "Cloud rec service is running.");
                                    } else {
                                       Application.dumpThreads();
                                       Log.w("Application", "Killing the app...");
                                       if(PlatformUtils.isBetaBuild) {
                                          DeviceInfoDumper.showLeaksNotification(app, "App killed", "Traffic leaks detected. Check logs.");
                                       }

                                       try {
                                          Thread.sleep(1000L);
                                       } catch (InterruptedException e) {
                                       }

                                       ByteIo.killApp(app);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               } else {
                  Log.i("Application", "No leaked traffic.");
               }
            }
         }

         // Reached on every traffic-check path that does not kill the process; it cancels and
         // clears postCheckTimer, as kind 1 does with pendingTimer.
         app = this.application;
         Timer timer = app.postCheckTimer;
         if(timer != null) {
            timer.cancel();
         }

         app.postCheckTimer = null;
      }
      }

   }
}
