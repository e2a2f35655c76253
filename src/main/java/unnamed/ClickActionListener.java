/*
 * One click listener class serves many unrelated views. The mode byte picks a branch, and the
 * target and argument objects are cast to whatever that branch needs, so the mode passed at
 * construction must match the object types supplied. Branches copy or paste clipboard text, start
 * archive playback, confirm and run PTZ presets, toggle scanner selections, show an authentication
 * hint, forward a camera id, reopen live streaming settings, or wrap another listener and dismiss
 * its dialog.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;

import java.util.ArrayList;
import java.util.Objects;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch. Values 0 to 8 have cases, and every other value falls to the
     * wrapping default.
     */
    public final byte mode;
    /**
     * Untyped so one class can carry different pairs. Each branch casts target and argument, so a
     * mismatched pair throws ClassCastException when clicked.
     */
    public final Object target;
    public final Object argument;

    public ClickActionListener(Object target, Object argument, byte mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DrawerListAdapter mAdapter = (DrawerListAdapter) target;
                final DialogItemViewHolder holder = (DialogItemViewHolder) argument;
                // With no aux state array, a row click counts as a choice, and the adapter host's
                // converter receives the row position. Otherwise the click only toggles the row's
                // check box.
                if (((boolean[]) mAdapter.auxState) == null) {
                    ((Converter) mAdapter.host).convert(holder.getPosition());
                } else {
                    holder.checkBox.toggle();
                }
                return;
            case 1:
                final Context ctx = (Context) target;
                final TextView txtInfo = (TextView) argument;
                // Copies the text view's contents to the clipboard as plain text, then shows an
                // emphasized toast confirming the copy.
                ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService("clipboard");
                ClipData clip = ClipData.newPlainText("tinyCam info", txtInfo.getText());
                clipboard.setPrimaryClip(clip);
                Toast2 toast = Toast2.make(ctx, ctx.getString(R.string.pref_cam_copied_to_clipboard), 1);
                toast.emphasized = true;
                toast.show();
                return;
            case 2:
                final java.util.function.Consumer selectHandler = (java.util.function.Consumer) target;
                final String cameraId = (String) argument;
                selectHandler.accept(cameraId);
                return;
            case 3:
                EventsListFragment fragment = (EventsListFragment) target;
                ArchiveRecordingsAdapter listAdapter = (ArchiveRecordingsAdapter) argument;
                // The row view's tag holds its RecordingViewHolder. Position -1 means the row is
                // no longer bound, so the click is ignored.
                Object tag = view.getTag();
                Objects.requireNonNull(tag);
                int pos = ((RecordingViewHolder) tag).getPosition();
                if (pos != -1) {
                    final RecordingListItem item = (RecordingListItem) fragment.listItems.get(pos);
                    if (item != null) {
                        // For a SourcePair, every pair in the list with the same sink camera is
                        // gathered, comparing cameras by reference. Their sources are collected
                        // and sorted, both are stored in AppConfig, and then a task is submitted
                        // on the adapter's executor.
                        if (item instanceof SourcePair) {
                            CameraWrapper camera = ((SourcePair) item).sink;
                            ArrayList pairs = new ArrayList<>();
                            for (Object listItem : fragment.listItems) {
                                if (listItem instanceof SourcePair) {
                                    pairs.add(listItem);
                                }
                            }
                            ArrayList cameraPairs = new ArrayList<>();
                            for (Object entry : pairs) {
                                if (((SourcePair) entry).sink == camera) {
                                    cameraPairs.add(entry);
                                }
                            }
                            ArrayList sources = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(cameraPairs, 10));
                            for (Object entry : cameraPairs) {
                                sources.add(((SourcePair) entry).source);
                            }
                            AppConfig.selectedCamera = camera;
                            AppConfig.cameraSources = kotlin.collections.CollectionsKt.sortedWith(sources, new ModeComparator((byte) 15));
                            listAdapter.executor.submit(new CallbackTask(item, camera, listAdapter, (byte) 23));
                            return;
                        }
                        // A VideoListItem plays its recorded file directly. Any other item type
                        // does nothing.
                        if (item instanceof VideoListItem) {
                            VideoListItem videoItem = (VideoListItem) item;
                            CameraSnapshotRecord r = videoItem.record;
                            CameraWrapper camera2 = videoItem.camera;
                            // The recording's start (its end time minus its length) is the playback
                            // timestamp, as the list row shows it.
                            long duration = r.timestamp - r.durationMs;
                            String path = r.file.getAbsolutePath();
                            listAdapter.startPlayback(camera2, duration, 1, path, 0, null, null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 4:
                View streamingView = (View) target;
                LiveStreamingDialogFragment dialogFragment = (LiveStreamingDialogFragment) argument;
                Context viewContext = streamingView.getContext();
                // Opens the live streaming preferences, then reschedules the fragment's dismiss
                // runnable to run 3 seconds after this click.
                PrefScreenLauncher.open(viewContext, "com.dalralix.dvr.intent.extra.LIVE_STREAMING");
                Handler handler = dialogFragment.mainHandler;
                Runnable refreshTask = dialogFragment.dismissRunnable;
                // Removing pending callbacks before posting leaves only one scheduled run, even
                // after repeated clicks.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 3000L);
                return;
            case 5:
                CheckBox isChecked = (CheckBox) target;
                FragmentActivity activity = (FragmentActivity) argument;
                // The authentication hint dialog appears only when the box ends up checked;
                // unchecking shows nothing.
                if (isChecked.isChecked()) {
                    MaterialAlertDialogBuilder authDialog = new MaterialAlertDialogBuilder(activity, 0);
                    authDialog.setIcon(R.drawable.ic_lock_white_36dp);
                    authDialog.setTitle(R.string.pref_cam_auth_type_title);
                    authDialog.setMessage(R.string.pref_cam_auth_type_toast);
                    authDialog.setPositiveButton(R.string.dialog_button_ok, null).show();
                    return;
                }
                return;
            case 6:
                FragmentActivity clipActivity = (FragmentActivity) target;
                EditText editText = (EditText) argument;
                Object systemService = clipActivity.getSystemService("clipboard");
                Objects.requireNonNull(systemService);
                ClipboardManager clipboard2 = (ClipboardManager) systemService;
                ClipData primaryClip = clipboard2.getPrimaryClip();
                // Pastes only the first clip item. An empty clipboard leaves the field unchanged,
                // and an item without text sets null text.
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    ClipData.Item item2 = primaryClip.getItemAt(0);
                    CharSequence text = item2.getText();
                    editText.setText(text != null ? text.toString() : null);
                    return;
                }
                return;
            case 7:
                PtzControls ptzControls = (PtzControls) target;
                AlertSource srcPresetDialog = (AlertSource) argument;
                // Every preset press first extends the controls' timeout.
                ptzControls.extendTimeout();
                Button btnPreset = (Button) view;
                Object tag2 = btnPreset.getTag();
                Objects.requireNonNull(tag2);
                // The button tag pairs the preset id with a flag saying whether to confirm first.
                // Ids below -1 fail the assertion.
                ObjectPair pair = (ObjectPair) tag2;
                int targetPreset = ((Number) pair.first).intValue();
                CoreUtils.assertTrue("Custom ID (" + targetPreset + ") should be >= -1", targetPreset >= -1);
                // When confirmation is required, a yes/no dialog titled with the button label plus
                // "?" runs the command through SelectionClickListener. Otherwise the command runs
                // at once. Both paths then call onButtonClick.
                if (((Boolean) pair.second).booleanValue()) {
                    new MaterialAlertDialogBuilder(ptzControls.context, 0).setTitle(btnPreset.getText() + "?")
                            .setPositiveButton(R.string.dialog_button_yes, new SelectionClickListener(srcPresetDialog, targetPreset))
                            .setNegativeButton(R.string.dialog_button_no, null).show();
                } else {
                    srcPresetDialog.runCustomCommand(targetPreset);
                }
                ptzControls.onButtonClick(view);
                return;
            case 8:
                ScannerListAdapter scannerAdapter = (ScannerListAdapter) target;
                ScannerFragment scannerFragment = (ScannerFragment) argument;
                Object tag3 = view.getTag();
                Objects.requireNonNull(tag3);
                ScannerItem holder2 = (ScannerItem) tag3;
                Object itemObject = scannerAdapter.getItem(holder2.getPosition());
                Objects.requireNonNull(itemObject);
                CameraSettings camera3 = (CameraSettings) itemObject;
                // With canScanLan set, a tap enables just that camera, calls
                // addSelectedCameras(false) and finishes the activity. Otherwise the tap flips the
                // camera's enabled flag, updates the row and refreshes the add button.
                if (scannerFragment.canScanLan) {
                    camera3.enabled = true;
                    scannerFragment.addSelectedCameras(false);
                    scannerFragment.requireActivity().finish();
                } else {
                    camera3.enabled = !camera3.enabled;
                    scannerAdapter.updateItemState(camera3.enabled, holder2);
                    scannerFragment.updateAddButton();
                }
                return;
            default:
                // The wrapped listener runs before the dialog is dismissed.
                View.OnClickListener wrappedListener = (View.OnClickListener) target;
                Dialog dialog = (Dialog) argument;
                wrappedListener.onClick(view);
                dialog.dismiss();
                return;
        }
    }
}
