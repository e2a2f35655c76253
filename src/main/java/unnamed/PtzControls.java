/*
 * Drives a camera's PTZ control panel. It wires the zoom buttons and a panel of image-setting
 * sliders, turns direction-button presses into relative move commands after correcting for the
 * camera's rotation value, and sends the matching stop command on release. Most methods read the
 * camera field and throw an UninitializedPropertyAccessException when it is null, so it must be
 * assigned before views are bound or a button is used. Every press and release goes through
 * extendTimeout, which pushes the camera settings timestamp ten seconds ahead. showControls
 * switches between the joystick layout and the direction-button layout according to an app
 * setting.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.google.android.material.slider.Slider;
import com.rd.PageIndicatorView;
import com.selsavo.ui.widget.JoystickControl;
import com.selsavo.ui.widget.ZoomControl;

import java.util.Collection;
import java.util.Map;

public final class PtzControls {
    public static final int[] presetButtonIds = new int[] {
            R.id.ptz_preset_3,
            R.id.ptz_preset_4,
            R.id.ptz_preset_7,
            R.id.ptz_preset_more,
            R.id.ptz_presets_col3_header,
            R.id.ptz_presets_col4_header,
            R.id.ptz_presets_col3_footer,
            R.id.ptz_presets_col4_footer};

    public static final int[] directionButtonIds = new int[] {
            R.id.ptz_down,
            R.id.ptz_up,
            R.id.ptz_left,
            R.id.ptz_right,
            R.id.ptz_home};

    public final Context context;
    public final View rootView;
    /**
     * Must be set before bindButtons, getZoomVisibility, moveByButton, onButtonReleased,
     * extendTimeout, initPtzView or onSliderChanged reach it, because each of them throws when it
     * is null.
     */
    public CameraWrapper camera;
    /**
     * Optional. onButtonClick forwards clicks only while it is non-null.
     */
    public CameraActionListener clickListener;
    public final Handler handler;
    /**
     * One instance of each listener is created in the constructor and shared by every zoom button
     * that bindButtons wires.
     */
    public final PtzTouchListener touchListener;
    public final KeyListener2 keyListener;
    public final ActionRunnable3 dpadListener;
    public PageIndicatorView pageIndicator;

    public View videoSettingsView;
    public JoystickControl joystick;
    public ZoomControl zoomControl;
    public PtzControlListener ptzControlListener;
    public PanelCallback callback;

    public boolean enabled;
    public boolean joystickVisible;
    public boolean presetsVisible;
    public boolean zoomEnabled;
    /**
     * Capability bits. bindButtons and getZoomVisibility treat zoom as supported only when
     * DeviceUtils.hasFlag(64, cameraCapabilities) holds and the camera's streamUrl is empty.
     */
    public int cameraCapabilities;
    public int extendedCapabilities;
    public int activeButtonId;
    public int lastKeyCode;
    public int lastPresetId;
    /**
     * Reset to 0 each time bindButtons finds a ZoomControl in the layout.
     */
    public int zoomValue;
    public int lastDirection = 9;
    /**
     * Passed to the ZoomControl by bindButtons, and only when zoom is supported.
     */
    public boolean periodicUpdateEnabled;

    public PtzControls(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        // Bound to the main looper, so work posted through this handler runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.activeButtonId = -1;
        this.keyListener = new KeyListener2(this, (byte) 2);
        this.dpadListener = new ActionRunnable3(this, (byte) 2);
        this.touchListener = new PtzTouchListener(this, (byte) 0);
    }

    /**
     * Maps the seven preset button ids to preset numbers 1 to 7, for example ptz_preset_5 to 5.
     * Any other id reaches CoreUtils.fail followed by throw null, so callers must pass one of
     * these seven ids or the method does not return normally.
     */
    public static int presetNumber(int viewId) {
        if (viewId == R.id.ptz_preset_1) {
            return 1;
        } else if (viewId == R.id.ptz_preset_2) {
            return 2;
        } else if (viewId == R.id.ptz_preset_3) {
            return 3;
        } else if (viewId == R.id.ptz_preset_4) {
            return 4;
        } else if (viewId == R.id.ptz_preset_5) {
            return 5;
        } else if (viewId == R.id.ptz_preset_6) {
            return 6;
        } else if (viewId == R.id.ptz_preset_7) {
            return 7;
        } else {
            CoreUtils.fail(null);
            throw null;
        }
    }

    /**
     * A disabled view is dimmed to half opacity. A view is focusable only when it is enabled and
     * canBeUsedForDpad is true. bindButtons passes the TV flag as canBeUsedForDpad, so on a non-TV
     * device an enabled button still stays unfocusable.
     */
    public static void setButtonState(View view, boolean isEnabled, boolean canBeUsedForDpad) {
        view.setEnabled(isEnabled);
        view.setAlpha(isEnabled ? 1.0F : 0.5F);
        view.setFocusable(canBeUsedForDpad && isEnabled);
    }

    /**
     * Acts only on sliders carrying a SeekbarTag. Any other tag, or no tag, is ignored before the
     * camera is read.
     */
    public static final void onSliderChanged(PtzControls controls, Slider seekBar, int progress) {
        Object tag = seekBar.getTag();
        SeekbarTag seekbarTag = (tag instanceof SeekbarTag) ? (SeekbarTag) tag : null;
        if (seekbarTag == null) {
            return;
        }
        CameraWrapper camera = controls.camera;
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("camera");
            throw null;
        }
        AlertSource info = camera.getCameraInfo();
        int step = seekbarTag.step;
        // Integer division rounds the progress down to a multiple of the tag's step, so progress
        // 37 with step 5 gives 35. The step must be non-zero, or the division throws an
        // ArithmeticException.
        int value = progress / step * step;
        info.setAnalytics(seekbarTag.settingsWrapper.settingId, value);
    }

    /**
     * Shows a dialog with a numeric field prefilled with 8, inside a frame padded by 12 dp. title
     * is the dialog title, message is the positive button label and hint is the negative button
     * label.
     */
    public static void showInputDialog(Context context, String title, String message, String hint, InputCallback inputCallback) {
        int padding = ActivityHelper.dpToPx(context, 12);
        FrameLayout layout = new FrameLayout(context);
        layout.setPadding(padding, padding, padding, padding);
        EditText editText = new EditText(context);
        editText.setText("8");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFocusable(true);
        layout.addView(editText);
        boolean isTv = AppComponents.get(context).isTv;
        // Only on non-TV devices does the field select all its text on focus and take focus at
        // once, with a DispatchTask posted to it 100 ms later.
        if (!isTv) {
            editText.setSelectAllOnFocus(true);
            editText.requestFocus();
            editText.postDelayed(new DispatchTask(context, editText, (byte) 27), 100L);
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0).setTitle(title);
        builder.setCustomTitle(null);
        MaterialAlertDialogBuilder dialogBuilder = builder.setView(layout);
        // Confirming hands the callback and the EditText to InputConfirmListener. The negative
        // button has a null listener, so clicking it only closes the dialog.
        dialogBuilder.setPositiveButton(message, new InputConfirmListener(inputCallback, editText, (byte) 7));
        dialogBuilder.setNegativeButton(hint, null);
        dialogBuilder.show();
    }

    /**
     * Returns VISIBLE only for a camera with an empty streamUrl whose capabilities pass the
     * flag-64 check, and GONE otherwise. bindButtons and showControls both use it for the zoom
     * views.
     */
    public final int getZoomVisibility() {
        CameraWrapper camera = this.camera;
        if (camera != null) {
            camera.getCameraSettings();
            CameraWrapper currentCamera = this.camera;
            if (currentCamera != null) {
                if (TextUtils.isEmpty(currentCamera.getCameraSettings().streamUrl) && DeviceUtils.hasFlag(64, this.cameraCapabilities)) {
                    return View.VISIBLE;
                }
                return View.GONE;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("camera");
        throw null;
    }

    /**
     * Attaches the shared key and touch listeners to up to four zoom buttons, skipping any the
     * layout lacks, then sets the zoom visibility and configures the ZoomControl. Only the second
     * tele and wide buttons are enabled or dimmed by zoom support; the first pair keeps its layout
     * state.
     */
    public final void bindButtons(View view) {
        CameraWrapper camera = this.camera;
        if (camera != null) {
            camera.getCameraSettings();
            CameraWrapper currentCamera = this.camera;
            if (currentCamera != null) {
                boolean zoomSupported = TextUtils.isEmpty(currentCamera.getCameraSettings().streamUrl)
                        && DeviceUtils.hasFlag(64, this.cameraCapabilities);
                Context context = this.context;
                boolean isTv = AppComponents.get(context).isTv;
                ImageButton zoomTele1 = view.findViewById(R.id.ptz_zoom_tele1);
                if (zoomTele1 != null) {
                    zoomTele1.setOnKeyListener(this.keyListener);
                    zoomTele1.setOnTouchListener(this.touchListener);
                }

                ImageButton zoomTele2 = view.findViewById(R.id.ptz_zoom_tele2);
                if (zoomTele2 != null) {
                    setButtonState(zoomTele2, zoomSupported, isTv);
                    zoomTele2.setOnKeyListener(this.keyListener);
                    zoomTele2.setOnTouchListener(this.touchListener);
                }

                ImageButton zoomWide1 = view.findViewById(R.id.ptz_zoom_wide1);
                if (zoomWide1 != null) {
                    zoomWide1.setOnKeyListener(this.keyListener);
                    zoomWide1.setOnTouchListener(this.touchListener);
                }

                ImageButton zoomWide2 = view.findViewById(R.id.ptz_zoom_wide2);
                if (zoomWide2 != null) {
                    setButtonState(zoomWide2, zoomSupported, isTv);
                    zoomWide2.setOnKeyListener(this.keyListener);
                    zoomWide2.setOnTouchListener(this.touchListener);
                }

                isTv = AppComponents.get(context).isTv;
                // Off TV, the second zoom pair, its title and the fake zoom view are hidden, but
                // only when all four views exist in this layout.
                if (!isTv) {
                    ImageButton zoomTele = view.findViewById(R.id.ptz_zoom_tele2);
                    ImageButton zoomWide = view.findViewById(R.id.ptz_zoom_wide2);
                    View zoomTitle = view.findViewById(R.id.txt_zoom_title);
                    View fakeZoomView = view.findViewById(R.id.fake_zoom_view);
                    if (zoomTele != null && zoomWide != null && zoomTitle != null && fakeZoomView != null) {
                        zoomTitle.setVisibility(View.GONE);
                        zoomTele.setVisibility(View.GONE);
                        zoomWide.setVisibility(View.GONE);
                        fakeZoomView.setVisibility(View.GONE);
                    }
                }

                int visibility = this.getZoomVisibility();
                View zoomViewButtons = view.findViewById(R.id.view_zoom_buttons);
                if (zoomViewButtons != null) {
                    zoomViewButtons.setVisibility(visibility);
                }

                ZoomControl control = view.findViewById(R.id.view_zoom);
                this.zoomControl = control;
                if (control != null) {
                    View directionsView = view.findViewById(R.id.view_directions_zoom_buttons);
                    // The ZoomControl is shown only while the direction-button panel is not
                    // VISIBLE, and then it follows the zoom visibility. A layout containing
                    // view_zoom must also contain view_directions_zoom_buttons, or this lookup
                    // returns null and the call throws.
                    control.setVisibility(directionsView.getVisibility() != View.VISIBLE ? visibility : View.GONE);
                    this.zoomValue = 0;
                    // Without zoom support no listener is attached, and setButtonState below
                    // disables and dims the control.
                    if (zoomSupported) {
                        control.setZoomListener(new ZoomListener(this, control));
                        control.setPeriodicUpdate(this.periodicUpdateEnabled);
                    }

                    setButtonState(control, zoomSupported, AppComponents.get(context).isTv);
                }
                return;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("camera");
        throw null;
    }

    public final void onButtonClick(View v) {
        CameraActionListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Sends the command for a pressed button. Direction ids are first remapped through the
     * camera's rotation value. An id that matches nothing in the final chain sends no command,
     * although extendTimeout has already run.
     */
    public final void moveByButton(int buttonId) {
        // Runs first, so a missing camera throws before any command is chosen.
        this.extendTimeout();
        // Remaps the pressed direction to compensate for the camera image rotation
        remap: {
            // Directions are numbered clockwise from left in 45-degree steps: left 0, up-left 1,
            // up 2, up-right 3, right 4, down-right 5, down 6, down-left 7. Non-direction ids such
            // as ptz_home leave the block with the id unchanged.
            int direction;
            if (buttonId == R.id.ptz_left) {
                direction = 0;
            } else if (buttonId == R.id.ptz_up_left) {
                direction = 1;
            } else if (buttonId == R.id.ptz_up) {
                direction = 2;
            } else if (buttonId == R.id.ptz_up_right) {
                direction = 3;
            } else if (buttonId == R.id.ptz_right) {
                direction = 4;
            } else if (buttonId == R.id.ptz_down_right) {
                direction = 5;
            } else if (buttonId == R.id.ptz_down) {
                direction = 6;
            } else {
                if (buttonId != R.id.ptz_down_left) {
                    break remap;
                }
                direction = 7;
            }

            // Each table maps a pressed direction number to the number that is sent. The first
            // table is used for rotation 90: for example, left (0) becomes 6, so ptz_down is sent.
            byte[] mapDirection = new byte[]{6, 7, 0, 1, 2, 3, 4, 5};
            byte[] mapDirection180 = new byte[]{4, 5, 6, 7, 0, 1, 2, 3};
            byte[] mapDirection270 = new byte[]{2, 3, 4, 5, 6, 7, 0, 1};
            byte[] mapFlip = new byte[]{4, 3, 2, 1, 0, 7, 6, 5};
            byte[] mapMirror = new byte[]{0, 7, 6, 5, 4, 3, 2, 1};

            CameraWrapper camera = this.camera;
            if (camera == null) {
                Intrinsics.throwUninitializedPropertyAccessException("camera");
                throw null;
            }
            // The rotation value is read from the settings field sensorHeight. The values 90, 180,
            // 270, -1 and -2 each pick a table. Any other value, such as 0, breaks out of the
            // block and keeps the pressed id.
            short rotation = camera.getCameraSettings().sensorHeight;
            if (rotation != 90) {
                if (rotation == 180) {
                    mapDirection = mapDirection180;
                } else if (rotation == 270) {
                    // With 270, left (0) becomes 2 (up). With 180, left becomes 4 (right).
                    mapDirection = mapDirection270;
                } else if (rotation == -1) {
                    // With -1, up (2) stays 2 while left (0) becomes 4, so left and right swap.
                    // With -2, left stays 0 while up (2) becomes 6, so up and down swap.
                    mapDirection = mapFlip;
                } else {
                    if (rotation != -2) {
                        break remap;
                    }
                    mapDirection = mapMirror;
                }
            }

            // Turns the remapped number back into a view id so the dispatch below works on ids
            // alone. Every entry in the five tables lies between 0 and 7, so the tables never lead
            // to the default case.
            switch (mapDirection[direction]) {
                case 0:
                    buttonId = R.id.ptz_left;
                    break;

                case 1:
                    buttonId = R.id.ptz_up_left;
                    break;

                case 2:
                    buttonId = R.id.ptz_up;
                    break;

                case 3:
                    buttonId = R.id.ptz_up_right;
                    break;

                case 4:
                    buttonId = R.id.ptz_right;
                    break;

                case 5:
                    buttonId = R.id.ptz_down_right;
                    break;

                case 6:
                    buttonId = R.id.ptz_down;
                    break;

                case 7:
                    buttonId = R.id.ptz_down_left;
                    break;

                default:
                    CoreUtils.fail(null);
                    throw null;
            }
        }

        CameraWrapper camera = this.camera;
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("camera");
            throw null;
        }
        AlertSource cameraInfo = camera.getCameraInfo();
        // Direction ids send relative moves and ptz_home sends MOVE_HOME. Both tele buttons zoom
        // in the same way, as do both wide buttons. LED and IR use 1 for on, 2 for off and 3 for
        // auto, and the relay uses 1 for on and 2 for off.
        if (buttonId == R.id.ptz_down) {
            cameraInfo.sendControl(ControlCommand.MOVE_REL_DOWN);
        } else if (buttonId == R.id.ptz_up) {
            cameraInfo.sendControl(ControlCommand.MOVE_REL_UP);
        } else if (buttonId == R.id.ptz_left) {
            cameraInfo.sendControl(ControlCommand.MOVE_REL_LEFT);
        } else if (buttonId == R.id.ptz_right) {
            cameraInfo.sendControl(ControlCommand.MOVE_REL_RIGHT);
        } else if (buttonId == R.id.ptz_up_left) {
            cameraInfo.sendControl(ControlCommand.MOVE_REL_UP_LEFT);
        } else if (buttonId == R.id.ptz_up_right) {
            cameraInfo.sendControl(ControlCommand.MOVE_REL_UP_RIGHT);
        } else if (buttonId == R.id.ptz_down_left) {
            cameraInfo.sendControl(ControlCommand.MOVE_REL_DOWN_LEFT);
        } else if (buttonId == R.id.ptz_down_right) {
            cameraInfo.sendControl(ControlCommand.MOVE_REL_DOWN_RIGHT);
        } else if (buttonId == R.id.ptz_home) {
            cameraInfo.sendControl(ControlCommand.MOVE_HOME);
        } else if (buttonId != R.id.ptz_zoom_tele1 && buttonId != R.id.ptz_zoom_tele2) {
            if (buttonId != R.id.ptz_zoom_wide1 && buttonId != R.id.ptz_zoom_wide2) {
                if (buttonId == R.id.ptz_iris_open) {
                    cameraInfo.setIris(IrisMode.IRIS_OPEN);
                } else if (buttonId == R.id.ptz_iris_close) {
                    cameraInfo.setIris(IrisMode.IRIS_CLOSE);
                } else if (buttonId == R.id.ptz_iris_auto) {
                    cameraInfo.setIris(IrisMode.IRIS_AUTO);
                } else if (buttonId == R.id.ptz_focus_near) {
                    cameraInfo.setFocus(FocusMode.FOCUS_NEAR);
                } else if (buttonId == R.id.ptz_focus_far) {
                    cameraInfo.setFocus(FocusMode.FOCUS_FAR);
                } else if (buttonId == R.id.ptz_focus_auto) {
                    cameraInfo.setFocus(FocusMode.FOCUS_AUTO);
                } else if (buttonId == R.id.ptz_led_on) {
                    cameraInfo.setLedMode(1);
                } else if (buttonId == R.id.ptz_led_off) {
                    cameraInfo.setLedMode(2);
                } else if (buttonId == R.id.ptz_led_auto) {
                    cameraInfo.setLedMode(3);
                } else if (buttonId == R.id.ptz_ir_on) {
                    cameraInfo.setIrMode(1);
                } else if (buttonId == R.id.ptz_ir_off) {
                    cameraInfo.setIrMode(2);
                } else if (buttonId == R.id.ptz_ir_auto) {
                    cameraInfo.setIrMode(3);
                } else if (buttonId == R.id.ptz_relay_on) {
                    cameraInfo.setRelayState(1);
                } else if (buttonId == R.id.ptz_relay_off) {
                    cameraInfo.setRelayState(2);
                }
            } else {
                cameraInfo.zoom(PtzZoomCommand.ZOOM_WIDE);
            }
        } else {
            cameraInfo.zoom(PtzZoomCommand.ZOOM_TELE);
        }
    }

    /**
     * Sends the stop that matches a released button: any direction or home gives MOVE_STOP, any
     * zoom button ZOOM_STOP, any iris button IRIS_STOP and any focus button FOCUS_STOP. Because
     * all directions share one stop, the released id needs no rotation remap. LED, IR and relay
     * buttons send nothing on release.
     */
    public final void onButtonReleased(int buttonId) {
        this.extendTimeout();
        CameraWrapper camera = this.camera;
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("camera");
            throw null;
        }
        AlertSource cameraInfo = camera.getCameraInfo();
        if (buttonId != R.id.ptz_down && buttonId != R.id.ptz_up && buttonId != R.id.ptz_left && buttonId != R.id.ptz_right && buttonId != R.id.ptz_up_left && buttonId != R.id.ptz_up_right && buttonId != R.id.ptz_down_left && buttonId != R.id.ptz_down_right && buttonId != R.id.ptz_home) {
            if (buttonId != R.id.ptz_zoom_tele1 && buttonId != R.id.ptz_zoom_tele2 && buttonId != R.id.ptz_zoom_wide1 && buttonId != R.id.ptz_zoom_wide2) {
                if (buttonId == R.id.ptz_iris_open || buttonId == R.id.ptz_iris_close || buttonId == R.id.ptz_iris_auto) {
                    cameraInfo.setIris(IrisMode.IRIS_STOP);
                } else if (buttonId == R.id.ptz_focus_near || buttonId == R.id.ptz_focus_far || buttonId == R.id.ptz_focus_auto) {
                    cameraInfo.setFocus(FocusMode.FOCUS_STOP);
                }
            } else {
                cameraInfo.zoom(PtzZoomCommand.ZOOM_STOP);
            }
        } else {
            cameraInfo.sendControl(ControlCommand.MOVE_STOP);
        }
    }

    // Holds motion detection off for 10 seconds while the camera moves (ServiceHub arms it only
    // after settings.timestamp)
    public final void extendTimeout() {
        CameraWrapper camera = this.camera;
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("camera");
            throw null;
        }

        // The value is an absolute wall-clock time in milliseconds, so each call replaces it
        // rather than adding to it. A press at 1,000,000 followed by a release at 1,004,000 leaves
        // 1,014,000.
        camera.getCameraSettings().timestamp = System.currentTimeMillis() + 10000L;
    }

    /**
     * Inflates the video-settings stub on the first call only and keeps the result in
     * videoSettingsView. A ViewStub leaves the hierarchy once inflated, so a second lookup of the
     * stub would find nothing.
     */
    public final void initPtzView(View view) {
        if (this.videoSettingsView == null) {
            View stub = view.findViewById(R.id.stub_ptz_video_settings);
            CoreUtils.assertNotNull(stub, "stub_ptz_video_settings was not found");
            this.videoSettingsView = ((ViewStub) stub).inflate();
            CoreUtils.assertNotNull(this.videoSettingsView, null);
        }

        // One value listener and one touch listener are shared by all ten sliders.
        SliderValueListener sliderChangeListener = new SliderValueListener(this);
        SliderStateListener trackingListener = new SliderStateListener(this);
        CameraWrapper camera = this.camera;
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("camera");
            throw null;
        }

        AlertSource cameraInfo = camera.getCameraInfo();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Ten image settings, each pairing its slider id, label id and label text with its
        // AnalyticsType. Kotlin's mapOf keeps insertion order, so the loop below visits the
        // settings in this order.
        Map sliders = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[] {
                new kotlin.Pair(AnalyticsType.BRIGHTNESS, new SliderConfig(R.id.seekbar_brightness, R.id.text_brightness, R.string.ptz_brightness, 1, AnalyticsType.BRIGHTNESS)),
                new kotlin.Pair(AnalyticsType.CONTRAST, new SliderConfig(R.id.seekbar_contrast, R.id.text_contrast, R.string.ptz_contrast, 2, AnalyticsType.CONTRAST)),
                new kotlin.Pair(AnalyticsType.SHARPNESS, new SliderConfig(R.id.seekbar_sharpness, R.id.text_sharpness, R.string.ptz_sharpness, 3, AnalyticsType.SHARPNESS)),
                new kotlin.Pair(AnalyticsType.SATURATION, new SliderConfig(R.id.seekbar_saturation, R.id.text_saturation, R.string.ptz_saturation, 4, AnalyticsType.SATURATION)),
                new kotlin.Pair(AnalyticsType.HUE, new SliderConfig(R.id.seekbar_hue, R.id.text_hue, R.string.ptz_hue, 6, AnalyticsType.HUE)),
                new kotlin.Pair(AnalyticsType.EXPOSURE, new SliderConfig(R.id.seekbar_exposure, R.id.text_exposure, R.string.ptz_exposure, 5, AnalyticsType.EXPOSURE)),
                new kotlin.Pair(AnalyticsType.SHUTTER, new SliderConfig(R.id.seekbar_shutter, R.id.text_shutter, R.string.ptz_shutter, 7, AnalyticsType.SHUTTER)),
                new kotlin.Pair(AnalyticsType.QUALITY, new SliderConfig(R.id.seekbar_quality, R.id.text_quality, R.string.ptz_quality, 8, AnalyticsType.QUALITY)),
                new kotlin.Pair(AnalyticsType.COMPRESSION, new SliderConfig(R.id.seekbar_compression, R.id.text_compression, R.string.ptz_compression, 9, AnalyticsType.COMPRESSION)),
                new kotlin.Pair(AnalyticsType.FRAMERATE, new SliderConfig(R.id.seekbar_framerate, R.id.text_framerate, R.string.ptz_framerate, 10, AnalyticsType.FRAMERATE))});
        // The ranges request is issued before the loop below attaches listeners and hides the
        // sliders.
        cameraInfo.describeImagingRanges(new TaggedHolder(mainHandler, sliders, view, (byte) 15));

        // Every slider and its label start hidden, with the label text set; this method shows none
        // of them. Each id must exist in the view, because the findViewById results are used
        // without a null check.
        for (SliderConfig config : (Collection<SliderConfig>) sliders.values()) {
            Slider slider = (Slider) view.findViewById(config.seekbarId);
            slider.addOnChangeListener(sliderChangeListener);
            slider.addOnSliderTouchListener(trackingListener);
            slider.setVisibility(View.GONE);
            TextView label = (TextView) view.findViewById(config.textId);
            label.setText(config.labelResId);
            label.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the control layout from the bufferSize setting. 0 shows the joystick with the zoom
     * control and sets the page indicator to 0. 1 sets the indicator to 1. Every non-zero value
     * shows the direction buttons, and values other than 0 and 1 leave the indicator unchanged.
     */
    public final void showControls(boolean animate) {
        Context context = this.context;
        int controlsMode = AppSettings.getInstance(context).bufferSize;
        if (controlsMode != 0) {
            if (controlsMode == 1) {
                PageIndicatorView indicator = this.pageIndicator;
                if (indicator != null) {
                    indicator.setSelection(1);
                }
            }
        } else {
            PageIndicatorView indicator = this.pageIndicator;
            if (indicator != null) {
                indicator.setSelection(0);
            }
        }

        View root = this.rootView;
        if (controlsMode == 0) {
            View joystickView = root.findViewById(R.id.view_joystick);
            joystickView.setVisibility(View.VISIBLE);
            View zoomView = root.findViewById(R.id.view_zoom);
            zoomView.setVisibility(this.getZoomVisibility());
            root.findViewById(R.id.view_directions_zoom_buttons).setVisibility(View.GONE);
            // The single loaded fade-in animation is started on the joystick, and on the zoom
            // control as well only when getZoomVisibility made it VISIBLE.
            if (animate) {
                Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_ptz);
                joystickView.startAnimation(fadeIn);
                if (zoomView.getVisibility() == View.VISIBLE) {
                    zoomView.startAnimation(fadeIn);
                    return;
                }
            }
        } else {
            // The direction layout hides the joystick and the zoom control regardless of zoom
            // support, and fades in only the direction panel.
            View directionsView = root.findViewById(R.id.view_directions_zoom_buttons);
            directionsView.setVisibility(View.VISIBLE);
            root.findViewById(R.id.view_joystick).setVisibility(View.GONE);
            root.findViewById(R.id.view_zoom).setVisibility(View.GONE);
            if (animate) {
                directionsView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_ptz));
            }
        }
    }
}
