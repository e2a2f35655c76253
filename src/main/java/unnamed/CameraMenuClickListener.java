/*
 * Handles clicks for a camera-management screen, with the behavior fixed by the action byte given
 * at construction. Action 0 opens the floating action button sub-menu with a staggered slide-in,
 * or collapses it if it is already open. Actions 1 to 4 first collapse that menu and then open the
 * cloud camera dialog, run the fragment's add-camera flow, create an internal camera and open its
 * preferences, or start the scanner. Any other value treats the clicked view's tag as a camera row
 * and opens that camera's preferences. The listener keeps no state of its own: menu views, flags,
 * the adapter and the open dialog all live on the fragment, and camera lookups go through the
 * cameras database singleton.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.CameraPrefActivity;
import com.dalralix.dvr.activity.ScannerActivity;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CameraMenuClickListener implements View.OnClickListener {
    /**
     * Supplies the menu views, the visibility flag, the camera adapter and the dialog slot that
     * the branches below read and write.
     */
    public final ManageCamerasFragment fragment;
    public final byte action; // 0=toggle FAB menu, 1=add cloud camera, 2=add camera, 3=add internal camera, 4=scan for cameras, other=camera item

    /**
     * The action never changes after construction, so each button's behavior is settled when its
     * listener is built.
     */
    public CameraMenuClickListener(ManageCamerasFragment fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: { // toggle FAB menu
                // When the menu is closed, the flag is set before the animations start, so the
                // next click on the same button takes the collapse branch.
                if (fragment.getFabMultipleMenuVisible()) {
                    fragment.collapseFabMenu();
                } else {
                    fragment.setFabMultipleMenuVisible(true);
                    View view = fragment.fabMultipleMenu;
                    View subMenu = view.findViewById(R.id.fab_sub_menu);
                    subMenu.setVisibility(View.VISIBLE);
                    if (subMenu instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) subMenu;
                        // The delay grows by 50 ms per child, and the loop starts at the last
                        // child, so the bottom item moves first; with three children the start
                        // delays are 0, 50 and 100 ms from last to first.
                        long delay = 0L;
                        // Slide the sub-menu items in from below, one after another
                        for (int i = group.getChildCount() - 1; -1 < i; --i) {
                            View child = group.getChildAt(i);
                            child.setAlpha(0.0f);
                            int childHeight = child.getHeight();
                            Context ctx = fragment.requireContext();
                            // Each item starts one full height plus 8 dp (converted by
                            // ActivityHelper.dpToPx) below its resting place; if that helper
                            // returned 16, a 48-pixel item would start 64 pixels down and slide to
                            // 0 while fading from 0 to 1 alpha.
                            float translationY = (float)childHeight + (float)ActivityHelper.dpToPx(ctx, 8);
                            child.setTranslationY(translationY);
                            child.animate().alpha(1.0f).translationY(0.0f).setDuration(200L)
                                    .setStartDelay(delay).setInterpolator(new QuintInterpolator((byte)1)).start();
                            delay += 50L;
                        }
                    }
                    View view2 = fragment.fabMultipleMenu;
                    ((FloatingActionButton)view2.findViewById(R.id.fab_main)).animate().rotation(45.0f).setDuration(200L).start();
                    // The overlay animator may be absent, and it is faded in only when present.
                    PayloadHolder animator = fragment.getMFabOverlayAnimator();
                    if (animator != null) animator.fadeIn();
                }
                break;
            }
            case 1: { // add cloud camera
                fragment.collapseFabMenu();
                Context ctx = fragment.requireContext();
                // Hands the fragment's addCloudCameras(List) method to the setup helper, so the
                // cameras picked in the dialog come back to the fragment.
                FunctionReference2 reference = new FunctionReference2(1, fragment, ManageCamerasFragment.class, "addCloudCameras", "addCloudCameras(Ljava/util/List;)Z", 0, (byte)11);
                CloudCameraSetupHelper listener = new CloudCameraSetupHelper(ctx, reference);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ctx, 0);
                LayoutInflater inflater = LayoutInflater.from(builder.getContext());
                // Inflated with no parent because the dialog supplies the container through
                // setView.
                View dialogView = inflater.inflate(R.layout.dialog_add_cloud_camera, null);
                View view3 = dialogView.findViewById(R.id.message);
                listener.textMessage = (TextView) view3;
                view3 = dialogView.findViewById(R.id.link);
                listener.buttonLink = (Button) view3;
                view3 = dialogView.findViewById(R.id.progress);
                listener.progress = view3;
                view3 = dialogView.findViewById(android.R.id.list);
                listener.list = (RecyclerView) view3;
                builder.getContext();
                RecyclerView recyclerView = listener.list;
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                RecyclerView recyclerView2 = listener.list;
                recyclerView2.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(ctx, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
                builder.setTitle(R.string.add_cloud_camera_step1_title);
                builder.setView(dialogView);
                builder.setNegativeButton(R.string.dialog_button_cancel, null);
                // Registered with a null listener and replaced after show(); AlertDialog.getButton
                // returns the button only once the dialog exists, and a listener set directly on
                // the button keeps the dialog from closing on its own when Finish is pressed.
                builder.setPositiveButton(R.string.dialog_button_finish, null);
                listener.dialog = builder.create();
                Dialog dialog = listener.dialog;
                // Outside taps are ignored so a loading or half-done setup is not lost by
                // accident.
                dialog.setCanceledOnTouchOutside(false);
                androidx.appcompat.app.AlertDialog dialogHolder = listener.dialog;
                dialogHolder.setOnDismissListener(new DismissDispatcher(listener, (byte)0));
                androidx.appcompat.app.AlertDialog holder2 = listener.dialog;
                holder2.show();
                androidx.appcompat.app.AlertDialog holder3 = listener.dialog;
                // -1 is DialogInterface.BUTTON_POSITIVE, the Finish button.
                Button positiveButton = holder3.getButton(-1);
                listener.buttonFinish = positiveButton;
                positiveButton.setOnClickListener(new CameraSetupClickListener(listener, (byte)0));
                // The spinner is shown before the background work starts, and that work reports to
                // either a success task or a failure handler on the same helper.
                listener.showProgress(R.string.add_cloud_camera_step1_title);
                listener.runAsync(new CameraSetupTask(listener, (byte)2), new CameraSetupFailure(listener, (byte)2));
                // Kept on the fragment so the fragment can reach the open dialog later.
                fragment.dialogHolder = listener;
                return;
            }
            case 2: { // add camera
                fragment.collapseFabMenu();
                fragment.onAddCameraClicked();
                break;
            }
            case 3: { // add internal camera
                fragment.collapseFabMenu();
                Context ctx = fragment.requireContext();
                fragment.collapseSearch();
                // addCamera returns the new camera's id, which is then used to find its position
                // after the list is reloaded.
                int cameraId = fragment.addCamera("Android", "Internal Camera", (short)1);
                fragment.reloadCameras();
                RecyclerView.Adapter adapter = fragment.mCameraAdapter;
                adapter.notifyDataSetChanged();
                // The list is reloaded, the adapter refreshed and the touch helper rebuilt so that
                // the new row appears and can be interacted with.
                fragment.setupItemTouchHelper();
                int index = CamerasDatabase.getInstance(ctx).indexOfId(cameraId);
                // A negative index means the id was not found, in which case nothing is saved and
                // no preferences screen opens.
                if (index >= 0) {
                    CameraWrapper camera = CamerasDatabase.getInstance(ctx).findById(cameraId);
                    // No resolution chosen yet: the internal camera's resolution index is stored
                    // under the channel key (quality), and a negative one makes CameraSettingsFragment
                    // pick its default size.
                    camera.getCameraSettings().quality = -1;
                    // Saves the changed quality before the preferences screen opens, so that
                    // screen reads the stored value.
                    CameraConfigStore.saveAllCameras(ctx, true);
                    int defaultValue = CameraPrefActivity.DEFAULT_VALUE;
                    ApiUtils.startCameraPrefActivity(ctx, index, true);
                }
                break;
            }
            case 4: { // scan for cameras
                fragment.collapseFabMenu();
                // A selected tag of "*" is passed as null; any other tag is passed to the scanner
                // as the device origin.
                String deviceOrigin = !"*".equals(fragment.getSelectedTag()) ? fragment.getSelectedTag() : null;
                int defaultValue = ScannerActivity.DEFAULT_FLAG;
                Context ctx = fragment.requireContext();
                CameraUtils2.startScannerActivity(ctx, deviceOrigin);
                break;
            }
            default: { // camera item
                Object tag = v.getTag();
                // The row view's tag must hold a CameraViewHolder, otherwise the cast throws
                // ClassCastException.
                CameraViewHolder holder = (CameraViewHolder) tag;
                Context ctx = v.getContext();
                CameraWrapper camera = fragment.findCameraEntry(holder);
                // If no camera matches the holder, the click does nothing.
                if (camera != null) {
                    CamerasDatabase database = CamerasDatabase.instance;
                    if (database == null) {
                        // Double-checked lazy creation: the second check inside the lock stops two
                        // threads from both creating and loading the database.
                        synchronized (CamerasDatabase.lock) {
                            database = CamerasDatabase.instance;
                            if (database == null) {
                                database = new CamerasDatabase();
                                CamerasDatabase.instance = database;
                                database.load(ctx);
                                Log.i("", "Loaded cameras database");
                            }
                        }
                    }
                    // Converts the camera id into its list position, which is the index the
                    // preferences activity takes; existing cameras open with false here, while a
                    // newly added one opens with true.
                    int index = database.indexOfId(camera.getCameraSettings().cameraId);
                    int defaultValue = CameraPrefActivity.DEFAULT_VALUE;
                    ApiUtils.startCameraPrefActivity(ctx, index, false);
                }
                break;
            }
        }
    }
}
