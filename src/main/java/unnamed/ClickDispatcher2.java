/*
 * Routes clicks from many unrelated screens through one View.OnClickListener, picking a handler by
 * the byte kind given at construction. Each case casts owner to the type it expects and works only
 * on that object, the clicked view and static helpers. Actions include toggling the player
 * controller, opening the homepage, gating password reveal behind a biometric prompt, undoing a
 * list deletion, showing an archive item's popup menu, and sharing crash logs with a fallback
 * chain. Other actions start or stop recording, close an overlay window, and expand or collapse a
 * scanner result.
 */
package unnamed;

import com.github.zagum.expandicon.ExpandIconView;

import androidx.biometric.BiometricPrompt;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.exoplayer.AdvancedExoPlayerView;
import com.dalralix.dvr.overlay.OverlayService;
import com.karumi.dexter.Dexter;
import com.selsavo.ui.widget.FocusableCheckBox;
import com.selsavo.ui.widget.ImageLayout;

import io.github.shiaho777.logsleuth.sdk.Sleuth;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Target of the click handler; its runtime type must match the cast in the case chosen by
     * kind, or the click throws ClassCastException.
     */
    public final Object owner;
    /**
     * Selects the handler in onClick; it is fixed for the listener's lifetime.
     */
    public final byte kind;

    public ClickDispatcher2(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The switch has no default, so any kind without a case, such as 1, 2 or 4, makes the click a
     * no-op.
     */
    @Override
    public final void onClick(View view) {
        // The kind selects which owner type handles the click.
        switch (kind) {
            // Player view: does nothing when the controller is disabled.
            case 0:
                AdvancedExoPlayerView context = ((AdvancedExoPlayerView) owner);
                // A visible controller gets updateLayout; a hidden one gets refreshState instead.
                if (context.useController) {
                    if (context.controlView.isControllerVisible()) {
                        context.controlView.updateLayout();
                        return;
                    }
                    context.controlView.refreshState();
                }
                return;
            // Opens the homepage URL from resources in whatever app handles a VIEW intent.
            case 3:
                DrawerActivity drawerActivity = (DrawerActivity) owner;
                try {
                    drawerActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(drawerActivity.getString(R.string.url_homepage))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 5:
                PasswordPreference passwordPreference2 = (PasswordPreference) owner;
                int inputType = passwordPreference2.editText.getInputType();
                // True only for an exact input type of 0x81 (text class 0x01 plus password
                // variation 0x80); any extra input flag makes it false.
                boolean visibleField2 = inputType == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                if (visibleField2) {
                    // With a passcode set and no authentication yet, a masked field triggers a
                    // biometric prompt instead of changing visibility.
                    if (passwordPreference2.passcodeEnabled && !passwordPreference2.authenticated) {
                        BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();
                        promptInfoBuilder.setTitle(passwordPreference2.getContext().getString(R.string.dialog_passcode_authenticate));
                        promptInfoBuilder.setSubtitle(passwordPreference2.getContext().getString(R.string.app_name));
                        promptInfoBuilder.setNegativeButtonText(passwordPreference2.getContext().getString(R.string.cancel_button_label));
                        // The preference's context must be a FragmentActivity for this cast. The
                        // outcome goes to DismissAuthCallback of kind 1, and the early return
                        // leaves the field untouched until then.
                        new BiometricPrompt((androidx.fragment.app.FragmentActivity) passwordPreference2.getContext(), ContextCompat.getMainExecutor(passwordPreference2.getContext()), new DismissAuthCallback(passwordPreference2, (byte) 1)).authenticate(promptInfoBuilder.build());
                        return;
                    }
                }
                // Reached when the field is not masked, or when no prompt is needed; passes the
                // masked flag straight through.
                passwordPreference2.setPasswordHidden(visibleField2);
                return;
            case 6:
                EventsListFragment context2 = (EventsListFragment) owner;
                ArrayList<RecordingListItem> videos = context2.listItems;
                PendingDeletion deletion = context2.pendingDeletion;
                // Undo is only possible while a deletion is pending; otherwise the click does
                // nothing.
                if (deletion != null) {
                    VideoListItem video = (VideoListItem) deletion.item;
                    // Cleared before re-inserting, so a second click on the same undo finds
                    // nothing pending and cannot insert the item twice.
                    context2.pendingDeletion = null;
                    context2.deleteTask = null;
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("rm2");
                    LogLevel level = LogLevel.INFO;
                    Throwable stackTrace = new Throwable();
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "[Events] Undo delete of file '" + video.record.file.getAbsolutePath() + '\'', null, stackTrace);
                    }
                    // Clamps the old index to the current list size: an item removed at index 5
                    // from a list now holding 3 goes back at index 3, the end.
                    int min = Math.min(deletion.index, videos.size());
                    videos.add(min, video);
                    RecyclerView.Adapter videosAdapter = context2.adapter;
                    // Tells the adapter about the single inserted row at the same index used for
                    // the list.
                    videosAdapter.notifyItemInserted(min);
                }
                return;
            case 7:
                ArchiveRecordingsAdapter fragment = (ArchiveRecordingsAdapter) owner;
                Object tag = view.getTag();
                // The clicked view's tag must be a RecordingViewHolder; the menu needs its file.
                RecordingViewHolder archiveItem = (RecordingViewHolder) tag;
                final File recordingFile = archiveItem.file;
                // Rows without a file get no menu.
                if (recordingFile != null) {
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                    Menu menuBuilder = popupMenu.getMenu();
                    EventsListFragment eventsFragment = fragment.fragment;
                    // Menu choices go to an ActionDispatcher of kind 6, which gets the holder and
                    // the owning events fragment.
                    popupMenu.setOnMenuItemClickListener(new ActionDispatcher(archiveItem, eventsFragment, (byte) 6));
                    popupMenu.getMenuInflater().inflate(R.menu.archive_item_options, menuBuilder);
                    // The pin item's title reflects the file's current pinned state, so one menu
                    // item serves both pin and unpin.
                    if (BitReader2.isPinned(recordingFile)) {
                        menuBuilder.findItem(R.id.pin).setTitle(R.string.archive_menu_unpin);
                    } else {
                        menuBuilder.findItem(R.id.pin).setTitle(R.string.archive_menu_pin);
                    }
                    popupMenu.setForceShowIcon(true);
                    popupMenu.setGravity(Gravity.END);
                    popupMenu.show();
                }
                return;
            // Lets a click anywhere on the wrapper toggle its inner check box.
            case 8:
                (((FocusableCheckBox) owner).checkBox).toggle();
                return;
            case 9:
                CloudLoginDialog cloudLoginDialog = ((CloudLoginDialog) owner);
                // Removes any queued refresh before running it now, so a manual refresh does not
                // leave a second, scheduled run pending.
                cloudLoginDialog.mainHandler.removeCallbacks(cloudLoginDialog.refreshHandler);
                cloudLoginDialog.refreshHandler.run();
                return;
            case 10:
                MainActivity mainActivity = (MainActivity) owner;
                int[] intCache = MainActivity.buttonIds;
                String s2 = null;
                // Crash log sharing: first read the crash file from internal storage into s2,
                // which stays null if the file is absent or unreadable.
                File file = new File(mainActivity.getFilesDir(), "crash_logs.txt");
                if (file.exists()) {
                    try {
                        StringBuilder sb = new StringBuilder();
                        InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), kotlin.text.Charsets.UTF_8);
                        Closeable closeable = new BufferedReader(inputStreamReader, 8192);
                        try {
                            // Appends each line followed by CRLF; lines "a" and "b" give
                            // "a\r\nb\r\n", so the text always ends with a line break.
                            for (Iterator it = kotlin.io.TextStreamsKt.lineSequence((BufferedReader) closeable).iterator(); it.hasNext(); ) {
                                String line = (String) it.next();
                                sb.append(line);
                                sb.append("\r\n");
                            }
                        } catch (Throwable e) {
                            // On a read failure the reader is closed with that failure attached,
                            // then the failure is rethrown to the outer catch below.
                            try {
                                throw e;
                            } catch (Throwable oe) {
                                kotlin.io.CloseableKt.closeFinally(closeable, e);
                                throw oe;
                            }
                        }
                        // Normal path: close the reader before taking the collected text.
                        closeable.close();
                        s2 = sb.toString();
                    } catch (Throwable e) {
                        // Read failure is logged with the file size; s2 stays null, which later
                        // selects the fallback path.
                        Log.e("CRASH", MessageBuilder2.build("Failed to read crash log \"", file.getAbsolutePath(), "\" (", DeviceUtils.formatFileSize(file.length()), ")"), e);
                    }
                } else {
                    Strings.log("Crash log \"", file.getAbsolutePath(), "\" does not exist", "CRASH");
                }
                // The crash file is removed after the read attempt, whether or not the read
                // worked, so the same crash is not reported again.
                File crashLogFile = new File(mainActivity.getFilesDir(), "crash_logs.txt");
                try {
                    if (crashLogFile.exists()) {
                        if (crashLogFile.delete()) {
                            Log.i("CRASH", "Deleted crash log \"" + crashLogFile.getAbsolutePath() + '\"');
                        } else {
                            Log.e("CRASH", "Failed to delete crash log \"" + crashLogFile.getAbsolutePath() + "\" (" + DeviceUtils.formatFileSize(crashLogFile.length()) + ')');
                            // When deletion fails the file is emptied instead, which has the same
                            // effect on the next report.
                            kotlin.io.FilesKt.writeText(crashLogFile, "", kotlin.text.Charsets.UTF_8);
                        }
                    }
                } catch (Throwable throwable) {
                    Log.e("CRASH", "Failed to delete crash log \"" + crashLogFile.getAbsolutePath() + '\"', throwable);
                }
                try {
                    File crashLogCache;
                    // Copies the text to the cache directory for sharing; with nothing read there
                    // is no file to attach.
                    if (s2 != null) {
                        crashLogCache = new File(mainActivity.getCacheDir(), "crash_logs.txt");
                        kotlin.io.FilesKt.writeText(crashLogCache, s2, kotlin.text.Charsets.UTF_8);
                    } else {
                        crashLogCache = null;
                    }
                    // First choice is the Sleuth share; any exception it throws falls through to
                    // the email fallback below.
                    Sleuth.INSTANCE.shareLogs(mainActivity, ArrayUtils.asList(crashLogCache));
                } catch (Exception e) {
                    Logger2 logger = Logger2.INSTANCE;

                    Throwable stackTrace = ProtocolUtils.newThrowable(logger);

                    if (logger.isLoggable(LogLevel.ERROR)) {
                        Logger2.INSTANCE.log(LogLevel.ERROR, "Failed to share logs via Sleuth: " + e.getMessage() + ". Sending text logs.", null, stackTrace);
                    }
                    // TextUtils.isEmpty covers both a null read and an empty file; in either case
                    // device info is dumped and logcat output replaces the text.
                    if (TextUtils.isEmpty(s2)) {
                        Throwable warnTrace = new Throwable();
                        if (logger.isLoggable(LogLevel.WARN)) {
                            Logger2.INSTANCE.log(LogLevel.WARN, "Could not read crash log from file. Reading logs from console.", null, warnTrace);
                        }
                        try {
                            DeviceInfoDumper.dumpDeviceInfo(mainActivity);
                        } catch (Exception throwable) {
                            throwable.printStackTrace();
                        }
                        s2 = DeviceInfoDumper.readLogcat();
                    }
                    if (s2 != null) {
                        // Writes to public Downloads under a name built from package and version,
                        // e.g. package "pkg" and version "2.0" give app_logs_pkg_2.0.txt.
                        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app_logs_" + mainActivity.getPackageName() + '_' + DeviceUtils.getVersionName(mainActivity) + ".txt");
                        if (DeviceUtils.writeTextFile(path, s2)) {
                            try {
                                // The authority is the application package plus ".provider" and
                                // must match a FileProvider the app declares, or this throws and
                                // the toast below is shown.
                                Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getApplicationContext().getPackageName() + ".provider", path);
                                Intent share = new Intent("android.intent.action.SEND");
                                share.setType("message/rfc822");
                                share.putExtra("android.intent.extra.EMAIL", new String[]{mainActivity.getString(R.string.email_support)});
                                share.putExtra("android.intent.extra.STREAM", uri);
                                // Lets the receiving mail app read the content URI, which it could
                                // not open otherwise.
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                share.putExtra("android.intent.extra.SUBJECT", "Logs: " + mainActivity.getString(R.string.app_name) + ' ' + DeviceUtils.getVersionName(mainActivity));
                                Intent chooser = Intent.createChooser(share, "Send email...");
                                mainActivity.startActivity(chooser);
                            } catch (Exception throwable) {
                                throwable.printStackTrace();
                                Toast2 toast = Toast2.makeText(mainActivity, "Failed to share app_logs.txt via email. " + throwable.getMessage(), Toast.LENGTH_LONG);
                                toast.cancelable = false;
                                toast.show();
                            }
                        } else {
                            String message2 = "Failed to save app_logs.txt to \"" + HttpConfig.getLogPath(mainActivity) + '\"';
                            Toast2 toast = Toast2.makeText(mainActivity, message2, Toast.LENGTH_LONG);
                            toast.cancelable = false;
                            toast.show();

                            Logger2 logger2 = Logger2.INSTANCE;

                            Throwable stackTrace2 = ProtocolUtils.newThrowable(logger2);

                            if (logger2.isLoggable(LogLevel.ERROR)) {
                                Logger2.INSTANCE.log(LogLevel.ERROR, message2, null, stackTrace2);
                            }
                        }
                        // Schedules the Downloads file for removal when the VM exits, whether or
                        // not sharing succeeded.
                        path.deleteOnExit();
                    } else {
                        Logger2 logger2 = Logger2.INSTANCE;

                        Throwable stackTrace2 = ProtocolUtils.newThrowable(logger2);

                        if (logger2.isLoggable(LogLevel.ERROR)) {
                            Logger2.INSTANCE.log(LogLevel.ERROR, "Logs empty. Failed to send", null, stackTrace2);
                        }
                    }
                }
                return;
            case 11:
                ((MenuItem) owner).collapseActionView();
                return;
            case 12:
                CameraListAdapter adapter2 = (CameraListAdapter) owner;
                adapter2.showItemMenu(view);
                return;
            case 15:
                boolean serviceRunning = OverlayService.running;
                OverlayService overlayService = (OverlayService) owner;
                View root = view.getRootView();
                // Overlay windows are keyed by the root view's hashCode, so any view inside a
                // window finds that window.
                int windowToken = root.hashCode();
                // Lookup and removal happen under the map's lock, so another thread cannot remove
                // or replace the same window in between.
                synchronized (overlayService.floatingWindows) {
                    OverlayWindow wrapper = (OverlayWindow) overlayService.floatingWindows.get(windowToken);
                    // A window already removed is ignored.
                    if (wrapper != null) {
                        overlayService.removeFloatingWindow(windowToken, wrapper);
                    }
                }
                return;
            case 17:
                RecordingControls manualRecordingControl = (RecordingControls) owner;
                // Recording toggle: the null check after the assertion means a missing settings
                // object still does nothing.
                CoreUtils.assertNotNull(manualRecordingControl.settings, null);
                Context context5 = manualRecordingControl.context;
                if (manualRecordingControl.settings != null) {
                    AppComponents appComponents = AppComponents.get(context5);
                    AppSettings instance = AppSettings.getInstance(context5);
                    // Each of these terms needs both its settings switch and an outside condition,
                    // such as a cloud service that exists and reports ready.
                    boolean cloudAvailable = manualRecordingControl.settings.preAlarm && appComponents.cloudService != null && appComponents.cloudService.isReady();
                    boolean canEncodeOnDemand = manualRecordingControl.settings.cropEnabled && MediaUtils2.isConfigured(instance);
                    boolean canUploadDropbox = manualRecordingControl.settings.pushEnabled && NetUtils.isTelegramEnabled(instance);
                    // Example: hasBacklight true, motionEnabled false, preAlarm true but no cloud
                    // service, crop and push off, gives false, so the start path below runs.
                    boolean eligibleForRecordingRoll = manualRecordingControl.settings.hasBacklight && (manualRecordingControl.settings.motionEnabled || cloudAvailable || canEncodeOnDemand || canUploadDropbox);
                    // When eligible, the click stops recording instead of starting it.
                    if (eligibleForRecordingRoll) {
                        manualRecordingControl.stopRecording();
                        return;
                    }
                }
                if (manualRecordingControl.settings != null) {
                    // Starts directly when full storage access is already held.
                    if (DeviceUtils2.hasFullStorageAccess()) {
                        manualRecordingControl.startRecording();
                        return;
                    } else {
                        // Otherwise asks for write-storage permission through Dexter;
                        // PermissionCallbacks of kind 1 handles the answer.
                        Dexter.withContext(context5).withPermission("android.permission.WRITE_EXTERNAL_STORAGE").withListener(new PermissionCallbacks(manualRecordingControl, (byte) 1)).check();
                        return;
                    }
                }
                return;
            // Opens this app's system settings page.
            case 18:
                ScannerFragment scannerFragment = ((ScannerFragment) owner);
                Context context6 = scannerFragment.requireContext();
                CommonUtils.openAppSettings(context6);
                return;
            case 19:
                ScannerListAdapter adapter = (ScannerListAdapter) owner;
                Object tag2 = view.getTag();
                // The clicked view's tag must be the row's VulnerabilityViewHolder.
                VulnerabilityViewHolder viewHolder = (VulnerabilityViewHolder) tag2;
                View aboutView = viewHolder.descriptionText;
                // Treats both GONE and INVISIBLE as collapsed, so a click on either expands the
                // row.
                boolean aboutExpanded = aboutView.getVisibility() != View.VISIBLE;
                // The icon animates to LESS when expanding and to MORE when collapsing.
                viewHolder.expandIndicator.setState(aboutExpanded ? ExpandIconView.LESS : ExpandIconView.MORE, true);
                aboutView.setVisibility(aboutExpanded ? View.VISIBLE : View.GONE);
                TextView uriView = viewHolder.linkText;
                // The link follows the description's visibility.
                uriView.setVisibility(aboutExpanded ? View.VISIBLE : View.GONE);
                // The state is stored on the item so rebinding keeps it. Only Vulnerability
                // entries are updated.
                Object obj = adapter.getItem(viewHolder.getPosition());
                Vulnerability item2 = obj instanceof Vulnerability ? (Vulnerability) obj : null;
                if (item2 != null) {
                    item2.expanded = aboutExpanded;
                    return;
                }
                return;
        }
    }
}
