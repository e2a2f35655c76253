/*
 * Builds and runs the PTZ panels of a camera screen: four panels (audio graph, pan/tilt, control,
 * custom) start as ViewStubs and are inflated on first show through inflateStub. Each first
 * inflation calls setupPanels, which re-binds every panel inflated so far. It enables or hides
 * their buttons from the capability flags held by ptzControls and from whether the camera's
 * streamUrl is empty, and wires them to listeners that ptzControls owns. The show methods make a
 * panel visible, may animate it in, and write its number to AppSettings.selectedCamera; hidePanels
 * animates visible panels out and writes -1.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.rd.PageIndicatorView;
import com.selsavo.ui.widget.JoystickControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one PtzControls for its whole life; the controls and this panel point at each other
 * through the PtzControlListener set in the constructor.
 */
public final class PtzPanel {

    /**
     * Supplies the camera, capability flags and listeners that setupPanels reads. Its camera must
     * be set before a pan/tilt, control or custom panel is set up, or setupPanels throws through
     * throwUninitializedPropertyAccessException.
     */
    public final PtzControls ptzControls;
    public final Context context;

    /**
     * Panel roots stay null until the matching show method inflates their ViewStub. hidePanels and
     * setupPanels skip any that are still null, and a non-null value is what stops a second
     * inflation of the same stub.
     */
    public View audioGraph;
    public View panTiltView;
    public View controlView;
    public View customView;

    /**
     * The constructor's layout. It is the ViewGroup handed to TransitionManager, and stubs are
     * searched from its top-level root rather than from it.
     */
    public final View rootView;

    public CameraActionListener pendingRequest;
    /**
     * Tab icons coloured by the tint methods; every tint method skips an icon that is null.
     */
    public ImageView panTiltIcon;
    public ImageView controlIcon;
    public ImageView customIcon;
    public ImageView audioIcon;
    public CameraActionListener presetSlot;

    public CameraActionListener selectionState;

    public int panelMode;
    public ImageLayoutClickListener pendingAction;
    /**
     * One Animation instance each, shared by all four panels. showAnimation keeps the
     * AnimationEndListener set in the constructor, while hideAnimation gets a new listener on
     * every hideWithAnimation call.
     */
    public final Animation showAnimation;
    public final Animation hideAnimation;

    /**
     * Order: ptzControls is created and given its listener first, then both animations are loaded.
     * The getClass() calls act as null checks that throw NullPointerException if loadAnimation
     * returned null.
     */
    public PtzPanel(final Context ctx, View view) {
        context = ctx;
        rootView = view;
        ptzControls = new PtzControls(ctx, view);
        // The listener is built with this panel, so the controls can call back into it.
        ptzControls.ptzControlListener = new PtzControlListener(this);
        Animation loadAnim = AnimationUtils.loadAnimation(ctx, R.anim.ptz_show);
        loadAnim.getClass();
        showAnimation = loadAnim;
        Animation loadAnim2 = AnimationUtils.loadAnimation(ctx, R.anim.ptz_hide);
        loadAnim2.getClass();
        hideAnimation = loadAnim2;
        // Layout changes inside bottomLayout before the next frame are animated by a 300 ms
        // AutoTransition; hidePanel ends such transitions before panel animations start.
        androidx.transition.TransitionManager.beginDelayedTransition((ViewGroup) view,
                new androidx.transition.AutoTransition().setDuration(300L).addTarget(R.id.bottomLayout));
        // Attached once here; every show method reuses this same showAnimation, so this listener
        // fires for whichever panel animated in.
        showAnimation.setAnimationListener(new AnimationEndListener(this, (byte)3));
    }

    /**
     * Ends any running scene transition on bottomLayout so it does not overlap the view animation
     * that the show and hide paths start right after calling this.
     */
    public final void hidePanel() {
        androidx.transition.TransitionManager.endTransitions((ViewGroup) rootView.findViewById(R.id.bottomLayout));
    }

    /**
     * Clears selectedCamera to -1 before checking any panel, so the setting is reset even when
     * nothing is visible. Each visible panel gets its own hideWithAnimation call with the same
     * callback, and a panel that was never inflated or is not VISIBLE is left alone.
     */
    public final void hidePanels(PanelCallback panelCallback) {
        AppSettings.getInstance(context).selectedCamera = -1;
        boolean anyVisible = false;
        View view = audioGraph;
        // Every visible panel is animated out, and anyVisible records that at least one was.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            View view2 = audioGraph;
            // getClass() null-checks the re-read field before it is passed on; the same pattern
            // repeats for each panel below.
            view2.getClass();
            hideWithAnimation(view2, panelCallback);
            anyVisible = true;
        }
        View view3 = panTiltView;
        if (view3 != null && view3.getVisibility() == View.VISIBLE) {
            View view4 = panTiltView;
            view4.getClass();
            hideWithAnimation(view4, panelCallback);
            anyVisible = true;
        }
        View view5 = controlView;
        if (view5 != null && view5.getVisibility() == View.VISIBLE) {
            View view6 = controlView;
            view6.getClass();
            hideWithAnimation(view6, panelCallback);
            anyVisible = true;
        }
        View view7 = customView;
        if (view7 != null && view7.getVisibility() == View.VISIBLE) {
            View view8 = customView;
            view8.getClass();
            hideWithAnimation(view8, panelCallback);
            anyVisible = true;
        }
        // Nothing was visible, so there is no animation to wait for
        if (!anyVisible) {
            // onHidden runs here before hidePanels returns, while on the animated path the
            // callback is only handed to HideOnAnimationEnd.
            hidePanel();
            panelCallback.onHidden();
        }
    }

    /**
     * Gives view and callback to a new HideOnAnimationEnd on the shared hideAnimation, ends
     * bottomLayout transitions, then starts the animation. This method does not change the view's
     * visibility itself.
     */
    public final void hideWithAnimation(View view, PanelCallback panelCallback) {
        Animation animation = hideAnimation;
        animation.setAnimationListener(new HideOnAnimationEnd(view, panelCallback, this));
        hidePanel();
        view.startAnimation(animation);
    }

    /**
     * Inflates the pan/tilt panel on first use and then runs setupPanels so its buttons match the
     * current camera before it is shown. Later calls return the cached view without re-binding.
     */
    public final View getPanTiltView() {
        View view = panTiltView;
        if (view == null) {
            view = inflateStub(R.id.stub_ptz_pantilt, "stub_ptz_pantilt");
            panTiltView = view;
            setupPanels();
        }
        return view;
    }

    /**
     * Looks the stub up from the top-level root view, so a stub outside rootView is still found. A
     * ViewStub leaves the hierarchy once inflated, so a second lookup of the same id would fail
     * assertNotNull with the message "<stubName> was not found". Callers only reach this while
     * their panel field is null. The cast throws ClassCastException if the id names a view that is
     * not a ViewStub.
     */
    public final View inflateStub(int stubId, String stubName) {
        View findViewById = rootView.getRootView().findViewById(stubId);
        CoreUtils.assertNotNull(findViewById, stubName.concat(" was not found"));
        findViewById.getClass();
        View inflate = ((ViewStub)findViewById).inflate();
        CoreUtils.assertNotNull(inflate, null);
        inflate.getClass();
        int apiLevel = android.os.Build.VERSION.SDK_INT;
        // A null display mode counts as height 0, so the padding is kept. Example: a 2160-pixel
        // physical height is above 1080 and zeroes all four paddings, while exactly 1080 keeps the
        // padding from the layout.
        Display.Mode displayMode = DeviceUtils.getDisplayMode(inflate.getContext());
        // Screens taller than 1080 physical pixels drop the stub padding
        if ((displayMode != null ? displayMode.getPhysicalHeight() : 0) > 1080) {
            inflate.setPadding(0, 0, 0, 0);
        }
        return inflate;
    }

    /**
     * Returns the pan/tilt, control and custom icons to StateNormal. The audio icon gets
     * StateDisabled instead when it is disabled. A null audio icon takes the normal path, where
     * tintAudioIcon then does nothing.
     */
    public final void resetIcons() {
        PtzState ptzState = PtzState.StateNormal;
        tintPanTiltIcon(ptzState);
        tintControlIcon(ptzState);
        tintCustomIcon(ptzState);
        View view = audioIcon;
        if (view != null && !view.isEnabled()) {
            tintAudioIcon(PtzState.StateDisabled);
            return;
        }
        tintAudioIcon(ptzState);
    }

    /**
     * Inflates on first use, then makes the panel VISIBLE. It animates only when animate is true, but
     * selectedCamera is set either way.
     */
    public final void showControl(boolean animate) {
        View view = controlView;
        View view2 = view;
        if (view == null) {
            View inflateStub = inflateStub(R.id.stub_ptz_control, "stub_ptz_control");
            controlView = inflateStub;
            setupPanels();
            view2 = inflateStub;
        }
        // Visibility is set before the animation starts, so the animation runs on a view that is
        // already shown.
        view2.setVisibility(View.VISIBLE);
        if (animate) {
            hidePanel();
            view2.startAnimation(showAnimation);
        }
        // Panel numbers written to selectedCamera are 0 for the audio graph, 1 for pan/tilt, 2 for
        // control and 3 for custom; hidePanels writes -1.
        AppSettings.getInstance(context).selectedCamera = 2;
    }

    /**
     * Same sequence as showControl for the custom panel: inflate once and run setupPanels, make it
     * VISIBLE, animate if asked, then record panel 3. Once the panel has been inflated, its
     * command buttons are rebuilt only when setupPanels runs again, which happens on another
     * panel's first inflation.
     */
    public final void showCustom(boolean animate) {
        View view = customView;
        View view2 = view;
        if (view == null) {
            View inflateStub = inflateStub(R.id.stub_ptz_custom, "stub_ptz_custom");
            customView = inflateStub;
            setupPanels();
            view2 = inflateStub;
        }
        view2.setVisibility(View.VISIBLE);
        if (animate) {
            hidePanel();
            view2.startAnimation(showAnimation);
        }
        AppSettings.getInstance(context).selectedCamera = 3;
    }

    /**
     * Inflating the audio graph still runs setupPanels, which re-binds any pan/tilt, control or
     * custom panel already inflated; setupPanels has no section for the audio graph itself.
     */
    public final void showAudioGraph(boolean animate) {
        View view = audioGraph;
        View view2 = view;
        if (view == null) {
            View inflateStub = inflateStub(R.id.stub_audio_graph, "stub_audio_graph");
            audioGraph = inflateStub;
            setupPanels();
            view2 = inflateStub;
        }
        view2.setVisibility(View.VISIBLE);
        if (animate) {
            hidePanel();
            view2.startAnimation(showAnimation);
        }
        AppSettings.getInstance(context).selectedCamera = 0;
    }

    /**
     * Takes the view from getPanTiltView, which inflates and sets it up on first use, so this
     * method has no inflation branch of its own.
     */
    public final void showPanTilt(boolean animate) {
        View panTiltView2 = getPanTiltView();
        panTiltView2.setVisibility(View.VISIBLE);
        if (animate) {
            hidePanel();
            panTiltView2.startAnimation(showAnimation);
        }
        AppSettings.getInstance(context).selectedCamera = 1;
    }

    /**
     * Picks the tint from the ordinal of ptzState. Ordinal 0 paints the icon white, 1 paints it
     * with the theme's colorAccent (or colour 0 if the theme has none), and 2 leaves the current
     * tint. Any other ordinal goes to ErrorReporter.noWhenBranchMatched. A null icon is skipped.
     */
    public final void tintCustomIcon(PtzState ptzState) {
        int i = ptzState.ordinal();
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    ErrorReporter.noWhenBranchMatched();
                    return;
                }
            } else {
                ImageView imageView2 = customIcon;
                if (imageView2 != null) {
                    Integer themeColorOrNull = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccent);
                    imageView2.setColorFilter(themeColorOrNull == null ? 0 : themeColorOrNull.intValue());
                    return;
                }
            }
        } else {
            ImageView imageView = customIcon;
            if (imageView != null) {
                imageView.setColorFilter(Color.WHITE);
            }
        }
    }

    /**
     * Same ordinal mapping as tintCustomIcon, applied to audioIcon.
     */
    public final void tintAudioIcon(PtzState ptzState) {
        int i = ptzState.ordinal();
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    ErrorReporter.noWhenBranchMatched();
                    return;
                }
            } else {
                ImageView imageView2 = audioIcon;
                if (imageView2 != null) {
                    Integer themeColorOrNull = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccent);
                    imageView2.setColorFilter(themeColorOrNull == null ? 0 : themeColorOrNull.intValue());
                    return;
                }
            }
        } else {
            ImageView imageView = audioIcon;
            if (imageView != null) {
                imageView.setColorFilter(Color.WHITE);
            }
        }
    }

    /**
     * Same ordinal mapping as tintCustomIcon, applied to panTiltIcon.
     */
    public final void tintPanTiltIcon(PtzState ptzState) {
        int i = ptzState.ordinal();
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    ErrorReporter.noWhenBranchMatched();
                    return;
                }
            } else {
                ImageView imageView2 = panTiltIcon;
                if (imageView2 != null) {
                    Integer themeColorOrNull = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccent);
                    imageView2.setColorFilter(themeColorOrNull == null ? 0 : themeColorOrNull.intValue());
                    return;
                }
            }
        } else {
            ImageView imageView = panTiltIcon;
            if (imageView != null) {
                imageView.setColorFilter(Color.WHITE);
            }
        }
    }

    /**
     * Re-binds every inflated panel in a fixed order: pan/tilt, control, then custom. Each section
     * reads the camera from ptzControls and throws when it is null. The custom section ends the
     * method through return statements when night mode is off or after the last automation row, so
     * code added after it would be skipped in those cases. Repeated calls re-set listeners and
     * states and clear the custom lists before rebuilding them.
     */
    public final void setupPanels() {
        int diagonalVisibility;
        int i2;
        View view2 = panTiltView;
        if (view2 != null) {
            PtzControls ptzControls2 = ptzControls;
            Context context2 = ptzControls2.context;
            PtzTouchListener ptzTouchListener = ptzControls2.touchListener;
            CameraWrapper cameraWrapper = ptzControls2.camera;
            if (cameraWrapper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("camera");
                throw null;
            }
            cameraWrapper.getCameraSettings();
            CameraWrapper cameraWrapper2 = ptzControls2.camera;
            if (cameraWrapper2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("camera");
                throw null;
            }
            // An empty streamUrl (custom URL) is a precondition for every pan/tilt button below. Any non-empty
            // value disables them all, whatever the capability bits say.
            boolean isEmpty = TextUtils.isEmpty(cameraWrapper2.getCameraSettings().streamUrl);
            // TV mode is read once per section and passed to every setButtonState call in that
            // section.
            boolean isTv = AppComponents.get(context2).isTv;
            // These four fields become true when their flag is absent from cameraCapabilities: 8
            // for zoomEnabled, 128 for periodicUpdateEnabled, 1024 for presetsVisible and 8192 for
            // joystickVisible. They are refreshed on every call, before bindButtons(view2) runs.
            ptzControls2.zoomEnabled = !DeviceUtils.hasFlag(8, ptzControls2.cameraCapabilities);
            ptzControls2.periodicUpdateEnabled = !DeviceUtils.hasFlag(128, ptzControls2.cameraCapabilities);
            ptzControls2.presetsVisible = !DeviceUtils.hasFlag(1024, ptzControls2.cameraCapabilities);
            ptzControls2.joystickVisible = !DeviceUtils.hasFlag(8192, ptzControls2.cameraCapabilities);
            ptzControls2.bindButtons(view2);
            CameraWrapper cameraWrapper3 = ptzControls2.camera;
            if (cameraWrapper3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("camera");
                throw null;
            }
            cameraWrapper3.getCameraSettings();
            boolean joystickEnabled = false;
            // The joystick is active only with bit 2 set and an empty streamUrl (custom URL). Otherwise joystickEnabled stays
            // false and no listener or periodic update is attached.
            if (DeviceUtils.hasFlag(2, ptzControls2.cameraCapabilities)) {
                CameraWrapper cameraWrapper4 = ptzControls2.camera;
                if (cameraWrapper4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("camera");
                    throw null;
                }
                joystickEnabled = TextUtils.isEmpty(cameraWrapper4.getCameraSettings().streamUrl);
            }
            // The joystick is looked up once and cached in ptzControls; assertNotNull fails if the
            // pan/tilt layout has no view_joystick.
            if (ptzControls2.joystick == null) {
                JoystickControl joystickControl = (JoystickControl) view2.findViewById(R.id.view_joystick);
                CoreUtils.assertNotNull(joystickControl, null);
                ptzControls2.joystick = joystickControl;
            }
            ptzControls2.lastKeyCode = 0;
            JoystickControl joystickControl2 = ptzControls2.joystick;
            joystickControl2.getClass();
            // The enabled state is always applied. The diagonal setting, listener and periodic
            // update are only set when the joystick is enabled, and nothing here clears them when
            // it is not.
            PtzControls.setButtonState(joystickControl2, joystickEnabled, AppComponents.get(context2).isTv);
            if (joystickEnabled) {
                JoystickControl joystickControl3 = ptzControls2.joystick;
                joystickControl3.getClass();
                // Diagonal joystick moves need flag 4 and are always off on TV; the separate
                // diagonal buttons below do not check TV mode.
                joystickControl3.setDiagonalCapabilities(DeviceUtils.hasFlag(4, ptzControls2.cameraCapabilities) && !AppComponents.get(context2).isTv);
                JoystickControl joystickControl4 = ptzControls2.joystick;
                joystickControl4.getClass();
                joystickControl4.setJoystickListener(new JoystickListener(ptzControls2));
                JoystickControl joystickControl5 = ptzControls2.joystick;
                joystickControl5.getClass();
                joystickControl5.setPeriodicUpdate(ptzControls2.periodicUpdateEnabled);
            }
            // The more button and its page indicator are looked up without assertNotNull, so a
            // layout lacking btn_more_pantilt makes setOnClickListener throw NullPointerException.
            View findViewById = view2.findViewById(R.id.btn_more_pantilt);
            ptzControls2.pageIndicator = (PageIndicatorView)view2.findViewById(R.id.btn_more_pantilt_page);
            ptzControls2.showControls(false);
            findViewById.setOnClickListener(new PtzActionListener(ptzControls2, (byte)0));
            // On TV the more button is GONE, and the first five ids of directionButtonIds share
            // one focus listener. Ids not found in this panel are skipped, and the array must hold
            // at least five entries.
            if (isTv) {
                findViewById.setVisibility(View.GONE);
                DirectionFocusListener directionFocusListener = new DirectionFocusListener(ptzControls2, view2, (byte)2);
                i2 = 0;
                while (i2 < 5) {
                    View findViewById2 = view2.findViewById(PtzControls.directionButtonIds[i2]);
                    if (findViewById2 != null) {
                        findViewById2.setOnFocusChangeListener(directionFocusListener);
                    }
                    i2++;
                }
            }
            // Up, down, left and right share one rule: bit 2 plus an empty streamUrl (custom URL). Home uses bit
            // 1 instead.
            boolean directionEnabled = isEmpty && DeviceUtils.hasFlag(2, ptzControls2.cameraCapabilities);
            View findViewById3 = view2.findViewById(R.id.ptz_up);
            CoreUtils.assertNotNull(findViewById3, null);
            ImageButton imageButton = (ImageButton) findViewById3;
            imageButton.getClass();
            PtzControls.setButtonState(imageButton, directionEnabled, isTv);
            imageButton.setOnTouchListener(ptzTouchListener);
            View findViewById4 = view2.findViewById(R.id.ptz_down);
            CoreUtils.assertNotNull(findViewById4, null);
            ImageButton imageButton2 = (ImageButton) findViewById4;
            imageButton2.getClass();
            PtzControls.setButtonState(imageButton2, directionEnabled, isTv);
            imageButton2.setOnTouchListener(ptzTouchListener);
            View findViewById5 = view2.findViewById(R.id.ptz_left);
            CoreUtils.assertNotNull(findViewById5, null);
            ImageButton imageButton3 = (ImageButton) findViewById5;
            imageButton3.getClass();
            PtzControls.setButtonState(imageButton3, directionEnabled, isTv);
            imageButton3.setOnTouchListener(ptzTouchListener);
            View findViewById6 = view2.findViewById(R.id.ptz_right);
            CoreUtils.assertNotNull(findViewById6, null);
            ImageButton imageButton4 = (ImageButton) findViewById6;
            imageButton4.getClass();
            PtzControls.setButtonState(imageButton4, directionEnabled, isTv);
            imageButton4.setOnTouchListener(ptzTouchListener);
            // Home needs flag 1 with an empty streamUrl. Example: capabilities with only flags 1
            // and 2 set enable up, down, left, right and home, but leave the diagonals INVISIBLE
            // because flag 4 is missing.
            boolean homeEnabled = isEmpty && DeviceUtils.hasFlag(1, ptzControls2.cameraCapabilities);
            View findViewById7 = view2.findViewById(R.id.ptz_home);
            CoreUtils.assertNotNull(findViewById7, null);
            ImageButton imageButton5 = (ImageButton) findViewById7;
            imageButton5.getClass();
            PtzControls.setButtonState(imageButton5, homeEnabled, isTv);
            imageButton5.setOnTouchListener(ptzTouchListener);
            // The diagonal buttons are hidden rather than disabled. INVISIBLE (4) keeps their
            // space so neighbouring buttons do not shift, and VISIBLE (0) needs bit 4 plus an
            // empty streamUrl (custom URL).
            if (isEmpty && DeviceUtils.hasFlag(4, ptzControls2.cameraCapabilities)) {
                diagonalVisibility = View.VISIBLE;
            } else {
                diagonalVisibility = View.INVISIBLE;
            }
            View findViewById8 = view2.findViewById(R.id.ptz_up_left);
            CoreUtils.assertNotNull(findViewById8, null);
            ImageButton imageButton6 = (ImageButton) findViewById8;
            // Diagonal buttons get the touch listener even while INVISIBLE; an invisible view
            // receives no touches, so the listener matters only once it becomes VISIBLE.
            imageButton6.setVisibility(diagonalVisibility);
            imageButton6.setOnTouchListener(ptzTouchListener);
            View findViewById9 = view2.findViewById(R.id.ptz_up_right);
            CoreUtils.assertNotNull(findViewById9, null);
            ImageButton imageButton7 = (ImageButton) findViewById9;
            imageButton7.setVisibility(diagonalVisibility);
            imageButton7.setOnTouchListener(ptzTouchListener);
            View findViewById10 = view2.findViewById(R.id.ptz_down_left);
            CoreUtils.assertNotNull(findViewById10, null);
            ImageButton imageButton8 = (ImageButton) findViewById10;
            imageButton8.setVisibility(diagonalVisibility);
            imageButton8.setOnTouchListener(ptzTouchListener);
            View findViewById11 = view2.findViewById(R.id.ptz_down_right);
            CoreUtils.assertNotNull(findViewById11, null);
            ImageButton imageButton9 = (ImageButton) findViewById11;
            imageButton9.setVisibility(diagonalVisibility);
            imageButton9.setOnTouchListener(ptzTouchListener);
        }
        View view3 = controlView;
        if (view3 != null) {
            PtzControls ptzControls3 = ptzControls;
            Context context3 = ptzControls3.context;
            PtzTouchListener ptzTouchListener2 = ptzControls3.touchListener;
            KeyListener2 keyListener2 = ptzControls3.keyListener;
            CameraWrapper cameraWrapper5 = ptzControls3.camera;
            if (cameraWrapper5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("camera");
                throw null;
            }
            cameraWrapper5.getCameraSettings();
            CameraWrapper cameraWrapper6 = ptzControls3.camera;
            if (cameraWrapper6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("camera");
                throw null;
            }
            boolean isEmpty2 = TextUtils.isEmpty(cameraWrapper6.getCameraSettings().streamUrl);
            boolean isTv = AppComponents.get(context3).isTv;
            boolean z6 = PlatformUtils.isBetaBuild;
            // presetIds and presetIcons are parallel arrays of eight: button n gets drawable n,
            // and index 7 is the more button.
            int[] presetIds = {R.id.ptz_preset_1, R.id.ptz_preset_2, R.id.ptz_preset_3, R.id.ptz_preset_4, R.id.ptz_preset_5,
                    R.id.ptz_preset_6, R.id.ptz_preset_7, R.id.ptz_preset_more};
            int[] presetIcons = {R.drawable.btn_ptz_preset_1, R.drawable.btn_ptz_preset_2, R.drawable.btn_ptz_preset_3,
                    R.drawable.btn_ptz_preset_4, R.drawable.btn_ptz_preset_5, R.drawable.btn_ptz_preset_6,
                    R.drawable.btn_ptz_preset_7, R.drawable.btn_ptz_preset_more};
            CameraWrapper cameraWrapper7 = ptzControls3.camera;
            if (cameraWrapper7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("camera");
                throw null;
            }
            cameraWrapper7.getCameraSettings();
            CameraWrapper cameraWrapper8 = ptzControls3.camera;
            if (cameraWrapper8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("camera");
                throw null;
            }
            // Reads the same streamUrl and TV values as isEmpty2 and isTv above, from the same
            // sources, and these copies are the ones used for the presets.
            boolean isEmpty3 = TextUtils.isEmpty(cameraWrapper8.getCameraSettings().streamUrl);
            boolean isTvForPresets = AppComponents.get(context3).isTv;
            // One click listener and one long-click listener are shared by all eight preset
            // buttons.
            PtzActionListener ptzActionListener = new PtzActionListener(ptzControls3, (byte)1);
            PresetLongClickListener presetLongClickListener = new PresetLongClickListener(ptzControls3, (byte)2);
            int presetIndex = 0;
            // Every id in presetButtonIds is made VISIBLE first; the loop reads eight entries, so
            // that array must hold at least eight.
            while (presetIndex < 8) {
                view3.findViewById(PtzControls.presetButtonIds[presetIndex]).setVisibility(View.VISIBLE);
                presetIndex++;
            }
            presetIndex = 0;
            while (presetIndex < 8) {
                View findViewById12 = view3.findViewById(presetIds[presetIndex]);
                CoreUtils.assertNotNull(findViewById12, null);
                ImageButton imageButton10 = (ImageButton) findViewById12;
                imageButton10.getClass();
                // Presets, including the more button at this point, are enabled only with bit 16
                // and an empty streamUrl (custom URL).
                PtzControls.setButtonState(imageButton10, DeviceUtils.hasFlag(16, ptzControls3.cameraCapabilities) && isEmpty3, isTvForPresets);
                imageButton10.setOnClickListener(ptzActionListener);
                imageButton10.setOnLongClickListener(presetLongClickListener);
                imageButton10.setImageResource(presetIcons[presetIndex]);
                presetIndex++;
            }
            // The more button is re-wired after the loop, replacing the shared preset listeners
            // with its own click and long-click handlers; moved above the loop, these would be
            // overwritten.
            View findViewById13 = view3.findViewById(R.id.ptz_preset_more);
            findViewById13.setOnClickListener(new ViewActionListener(ptzControls3, findViewById13, (byte)0));
            findViewById13.setOnLongClickListener(new PresetMoreLongClickListener(ptzControls3, findViewById13));
            // bindButtons also runs for the control panel, after the presets are wired.
            ptzControls3.bindButtons(view3);
            // Example for the focus group: with an empty streamUrl, flag 256 set and 512 clear,
            // far and near are enabled and auto is disabled. Auto stays VISIBLE because the group
            // shows when either flag holds. With neither flag, the three buttons and
            // txt_focus_title all go GONE.
            boolean focusEnabled = isEmpty2 && DeviceUtils.hasFlag(256, ptzControls3.cameraCapabilities);
            View findViewById14 = view3.findViewById(R.id.ptz_focus_far);
            CoreUtils.assertNotNull(findViewById14, null);
            ImageButton imageButton11 = (ImageButton) findViewById14;
            imageButton11.getClass();
            PtzControls.setButtonState(imageButton11, focusEnabled, isTv);
            // Control buttons take both the key listener and the touch listener from ptzControls,
            // while pan/tilt buttons take only the touch listener.
            imageButton11.setOnKeyListener(keyListener2);
            imageButton11.setOnTouchListener(ptzTouchListener2);
            View findViewById15 = view3.findViewById(R.id.ptz_focus_near);
            CoreUtils.assertNotNull(findViewById15, null);
            ImageButton imageButton12 = (ImageButton) findViewById15;
            imageButton12.getClass();
            PtzControls.setButtonState(imageButton12, focusEnabled, isTv);
            imageButton12.setOnKeyListener(keyListener2);
            imageButton12.setOnTouchListener(ptzTouchListener2);
            boolean autoFocusEnabled = isEmpty2 && DeviceUtils.hasFlag(512, ptzControls3.cameraCapabilities);
            View findViewById16 = view3.findViewById(R.id.ptz_focus_auto);
            CoreUtils.assertNotNull(findViewById16, null);
            ImageButton imageButton13 = (ImageButton) findViewById16;
            imageButton13.getClass();
            PtzControls.setButtonState(imageButton13, autoFocusEnabled, isTv);
            imageButton13.setOnKeyListener(keyListener2);
            imageButton13.setOnTouchListener(ptzTouchListener2);
            if (focusEnabled | autoFocusEnabled) {
                i2 = View.VISIBLE;
            } else {
                i2 = View.GONE;
            }
            view3.findViewById(R.id.ptz_focus_near).setVisibility(i2);
            view3.findViewById(R.id.ptz_focus_far).setVisibility(i2);
            view3.findViewById(R.id.ptz_focus_auto).setVisibility(i2);
            view3.findViewById(R.id.txt_focus_title).setVisibility(i2);
            // Iris follows the focus pattern: flag 2048 for open and close, 4096 for auto, and the
            // group is hidden only when neither holds.
            boolean irisEnabled = isEmpty2 && DeviceUtils.hasFlag(2048, ptzControls3.cameraCapabilities);
            View findViewById17 = view3.findViewById(R.id.ptz_iris_open);
            CoreUtils.assertNotNull(findViewById17, null);
            ImageButton imageButton14 = (ImageButton) findViewById17;
            imageButton14.getClass();
            PtzControls.setButtonState(imageButton14, irisEnabled, isTv);
            imageButton14.setOnKeyListener(keyListener2);
            imageButton14.setOnTouchListener(ptzTouchListener2);
            View findViewById18 = view3.findViewById(R.id.ptz_iris_close);
            CoreUtils.assertNotNull(findViewById18, null);
            ImageButton imageButton15 = (ImageButton) findViewById18;
            imageButton15.getClass();
            PtzControls.setButtonState(imageButton15, irisEnabled, isTv);
            imageButton15.setOnKeyListener(keyListener2);
            imageButton15.setOnTouchListener(ptzTouchListener2);
            boolean autoIrisEnabled = isEmpty2 && DeviceUtils.hasFlag(4096, ptzControls3.cameraCapabilities);
            View findViewById19 = view3.findViewById(R.id.ptz_iris_auto);
            CoreUtils.assertNotNull(findViewById19, null);
            ImageButton imageButton16 = (ImageButton) findViewById19;
            imageButton16.getClass();
            PtzControls.setButtonState(imageButton16, autoIrisEnabled, isTv);
            imageButton16.setOnKeyListener(keyListener2);
            imageButton16.setOnTouchListener(ptzTouchListener2);
            if (irisEnabled | autoIrisEnabled) {
                i2 = View.VISIBLE;
            } else {
                i2 = View.GONE;
            }
            view3.findViewById(R.id.ptz_iris_open).setVisibility(i2);
            view3.findViewById(R.id.ptz_iris_close).setVisibility(i2);
            view3.findViewById(R.id.ptz_iris_auto).setVisibility(i2);
            view3.findViewById(R.id.txt_iris_title).setVisibility(i2);
            // LED and IR groups have one flag per button (32768, 65536, 131072 and 262144, 524288,
            // 1048576); each group is hidden only when all three of its flags are off.
            boolean ledOnEnabled = isEmpty2 && DeviceUtils.hasFlag(32768, ptzControls3.cameraCapabilities);
            View findViewById20 = view3.findViewById(R.id.ptz_led_on);
            CoreUtils.assertNotNull(findViewById20, null);
            ImageButton imageButton17 = (ImageButton) findViewById20;
            imageButton17.getClass();
            PtzControls.setButtonState(imageButton17, ledOnEnabled, isTv);
            imageButton17.setOnKeyListener(keyListener2);
            imageButton17.setOnTouchListener(ptzTouchListener2);
            boolean ledOffEnabled = isEmpty2 && DeviceUtils.hasFlag(65536, ptzControls3.cameraCapabilities);
            View findViewById21 = view3.findViewById(R.id.ptz_led_off);
            CoreUtils.assertNotNull(findViewById21, null);
            ImageButton imageButton18 = (ImageButton) findViewById21;
            imageButton18.getClass();
            PtzControls.setButtonState(imageButton18, ledOffEnabled, isTv);
            imageButton18.setOnKeyListener(keyListener2);
            imageButton18.setOnTouchListener(ptzTouchListener2);
            boolean ledAutoEnabled = isEmpty2 && DeviceUtils.hasFlag(131072, ptzControls3.cameraCapabilities);
            View findViewById22 = view3.findViewById(R.id.ptz_led_auto);
            CoreUtils.assertNotNull(findViewById22, null);
            ImageButton imageButton19 = (ImageButton) findViewById22;
            imageButton19.getClass();
            PtzControls.setButtonState(imageButton19, ledAutoEnabled, isTv);
            imageButton19.setOnKeyListener(keyListener2);
            imageButton19.setOnTouchListener(ptzTouchListener2);
            if (ledOnEnabled | ledOffEnabled | ledAutoEnabled) {
                i2 = View.VISIBLE;
            } else {
                i2 = View.GONE;
            }
            view3.findViewById(R.id.ptz_led_on).setVisibility(i2);
            view3.findViewById(R.id.ptz_led_off).setVisibility(i2);
            view3.findViewById(R.id.ptz_led_auto).setVisibility(i2);
            view3.findViewById(R.id.txt_led_title).setVisibility(i2);
            boolean irOnEnabled = isEmpty2 && DeviceUtils.hasFlag(262144, ptzControls3.cameraCapabilities);
            View findViewById23 = view3.findViewById(R.id.ptz_ir_on);
            CoreUtils.assertNotNull(findViewById23, null);
            ImageButton imageButton20 = (ImageButton) findViewById23;
            imageButton20.getClass();
            PtzControls.setButtonState(imageButton20, irOnEnabled, isTv);
            imageButton20.setOnKeyListener(keyListener2);
            imageButton20.setOnTouchListener(ptzTouchListener2);
            boolean irOffEnabled = isEmpty2 && DeviceUtils.hasFlag(524288, ptzControls3.cameraCapabilities);
            View findViewById24 = view3.findViewById(R.id.ptz_ir_off);
            CoreUtils.assertNotNull(findViewById24, null);
            ImageButton imageButton21 = (ImageButton) findViewById24;
            imageButton21.getClass();
            PtzControls.setButtonState(imageButton21, irOffEnabled, isTv);
            imageButton21.setOnKeyListener(keyListener2);
            imageButton21.setOnTouchListener(ptzTouchListener2);
            boolean irAutoEnabled = isEmpty2 && DeviceUtils.hasFlag(1048576, ptzControls3.cameraCapabilities);
            View findViewById25 = view3.findViewById(R.id.ptz_ir_auto);
            CoreUtils.assertNotNull(findViewById25, null);
            ImageButton imageButton22 = (ImageButton) findViewById25;
            imageButton22.getClass();
            PtzControls.setButtonState(imageButton22, irAutoEnabled, isTv);
            imageButton22.setOnKeyListener(keyListener2);
            imageButton22.setOnTouchListener(ptzTouchListener2);
            if (irOnEnabled | irOffEnabled | irAutoEnabled) {
                i2 = View.VISIBLE;
            } else {
                i2 = View.GONE;
            }
            view3.findViewById(R.id.ptz_ir_on).setVisibility(i2);
            view3.findViewById(R.id.ptz_ir_off).setVisibility(i2);
            view3.findViewById(R.id.ptz_ir_auto).setVisibility(i2);
            view3.findViewById(R.id.txt_ir_title).setVisibility(i2);
            // Both relay buttons share flag 16384, so the relay group is either fully enabled and
            // shown or fully GONE.
            boolean relayEnabled = isEmpty2 && DeviceUtils.hasFlag(16384, ptzControls3.cameraCapabilities);
            View findViewById26 = view3.findViewById(R.id.ptz_relay_on);
            CoreUtils.assertNotNull(findViewById26, null);
            ImageButton imageButton23 = (ImageButton) findViewById26;
            imageButton23.getClass();
            PtzControls.setButtonState(imageButton23, relayEnabled, isTv);
            imageButton23.setOnKeyListener(keyListener2);
            imageButton23.setOnTouchListener(ptzTouchListener2);
            View findViewById27 = view3.findViewById(R.id.ptz_relay_off);
            CoreUtils.assertNotNull(findViewById27, null);
            ImageButton imageButton24 = (ImageButton) findViewById27;
            imageButton24.getClass();
            PtzControls.setButtonState(imageButton24, relayEnabled, isTv);
            imageButton24.setOnKeyListener(keyListener2);
            imageButton24.setOnTouchListener(ptzTouchListener2);
            if (relayEnabled) {
                i2 = View.VISIBLE;
            } else {
                i2 = View.GONE;
            }
            view3.findViewById(R.id.ptz_relay_on).setVisibility(i2);
            view3.findViewById(R.id.ptz_relay_off).setVisibility(i2);
            view3.findViewById(R.id.txt_relay_title).setVisibility(i2);
            // i2 is reused here as a 1/0 switch: it is 1 when streamUrl is empty and hasFlag(1023,
            // extendedCapabilities) holds, and it decides whether the video-settings controls
            // show.
            if (isEmpty2 && DeviceUtils.hasFlag(1023, ptzControls3.extendedCapabilities)) {
                i2 = 1;
            } else {
                i2 = 0;
            }
            // When the video settings view is already on screen, initPtzView is run again against
            // the control panel just set up.
            View view4 = ptzControls3.videoSettingsView;
            if (view4 != null && view4.getVisibility() == View.VISIBLE) {
                ptzControls3.initPtzView(view3);
            }
            ViewActionListener viewActionListener = new ViewActionListener(ptzControls3, view3, (byte)1);
            int videoSettingsVisibility = i2 != 0 ? View.VISIBLE : View.GONE;
            View findViewById28 = view3.findViewById(R.id.btn_video_settings1);
            CoreUtils.assertNotNull(findViewById28, null);
            ImageButton imageButton25 = (ImageButton) findViewById28;
            boolean videoSettingsFocusable = false;
            // The first video-settings button is focusable only on TV and only when the controls
            // are shown; the second one applies the same rule in a single expression.
            if (isTv) {
                if (i2 != 0) {
                    videoSettingsFocusable = true;
                }
            }
            imageButton25.setFocusable(videoSettingsFocusable);
            imageButton25.setOnClickListener(viewActionListener);
            imageButton25.setVisibility(videoSettingsVisibility);
            // When video settings show, the fake1 placeholder is INVISIBLE and still takes space;
            // when they are hidden it is GONE and takes none.
            view3.findViewById(R.id.btn_video_settings1_fake1).setVisibility(i2 != 0 ? View.INVISIBLE : View.GONE);
            View findViewById30 = view3.findViewById(R.id.btn_video_settings2);
            CoreUtils.assertNotNull(findViewById30, null);
            ImageButton imageButton26 = (ImageButton) findViewById30;
            imageButton26.setFocusable(isTv && i2 != 0);
            imageButton26.setOnClickListener(viewActionListener);
            imageButton26.setVisibility(videoSettingsVisibility);
            Integer themeColorOrNull = CameraUtils3.getThemeColorOrNull(context3, R.attr.colorAccent);
            // Only the second video-settings button is tinted with colorAccent, falling back to
            // colour 0 when the theme has none.
            imageButton26.setColorFilter(themeColorOrNull == null ? 0 : themeColorOrNull.intValue());
            view3.findViewById(R.id.txt_video_title).setVisibility(videoSettingsVisibility);
        }
        View view5 = customView;
        if (view5 != null) {
            Context context4 = ptzControls.context;
            View findViewById31 = view5.findViewById(R.id.text_na);
            findViewById31.getClass();
            View findViewById32 = view5.findViewById(R.id.custom_container);
            findViewById32.getClass();
            ViewGroup viewGroup = (LinearLayout)findViewById32;
            // Cleared before rebuilding, so a re-bind triggered by another panel's inflation does
            // not add the command buttons twice.
            viewGroup.removeAllViews();
            CameraWrapper cameraWrapper9 = ptzControls.camera;
            if (cameraWrapper9 != null) {
                AlertSource cameraInfo = cameraWrapper9.getCameraInfo();
                ClickActionListener clickActionListener = new ClickActionListener(ptzControls, cameraInfo, (byte)7);
                // A null command list is treated as empty, which adds no buttons and shows
                // text_na; the list is copied into an ArrayList before iteration.
                List<CommandEntry> commands = cameraInfo.getCustomCommands();
                if (commands == null) {
                    commands = java.util.Collections.emptyList();
                }
                ArrayList<CommandEntry> commandList = new ArrayList<>(commands);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.END;
                Iterator<CommandEntry> it = commandList.iterator();
                it.getClass();
                int commandIndex = 0;
                while (it.hasNext()) {
                    CommandEntry automationCommand = it.next();
                    Button button = new Button(context4);
                    button.setText(automationCommand.title);
                    // Each tag pairs the button's zero-based position with the command's state,
                    // and one ClickActionListener serves all buttons. Example: the third command
                    // gets the pair (2, its state).
                    button.setTag(new ObjectPair(Integer.valueOf(commandIndex), Boolean.valueOf(automationCommand.state)));
                    button.setOnClickListener(clickActionListener);
                    viewGroup.addView(button, layoutParams);
                    commandIndex++;
                }
                findViewById31.setVisibility(commandList.isEmpty() ? View.VISIBLE : View.GONE);
                View findViewById33 = view5.findViewById(R.id.automation_container);
                findViewById33.getClass();
                LinearLayout linearLayout = (LinearLayout)findViewById33;
                View findViewById34 = view5.findViewById(R.id.text_automation);
                findViewById34.getClass();
                boolean z20 = PlatformUtils.isBetaBuild;
                // Automation rows are built only when nightMode in AppSettings is true; otherwise
                // the automation title and container are hidden and the return ends setupPanels,
                // since this is its last section.
                if (!AppSettings.getInstance(context4).nightMode) {
                    findViewById34.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    return;
                }
                linearLayout.removeAllViews();
                // One touch listener serves every automation button; the buttons differ only by
                // their Integer tags.
                PtzTouchListener ptzTouchListener3 = new PtzTouchListener(ptzControls, (byte)1);
                findViewById34.setOnClickListener(new PtzActionListener(ptzControls, (byte)2));
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                CameraWrapper cameraWrapper10 = ptzControls.camera;
                if (cameraWrapper10 != null) {
                    // The row count is the length of the camera settings' dnsServers array, and
                    // each row takes its label from the matching entry.
                    int length = cameraWrapper10.getCameraSettings().dnsServers.length;
                    // Commands are numbered from 1, and commandNumber reads name commandNumber - 1. With zero
                    // names no rows are built. Example: three names give rows 1, 2 and 3, which
                    // read indexes 0, 1 and 2.
                    if (1 <= length) {
                        int commandNumber = 1;
                        while (true) {
                            LinearLayout linearLayout2 = new LinearLayout(context4);
                            // Each row puts its button beside its edit icon.
                            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            CameraWrapper cameraWrapper11 = ptzControls.camera;
                            if (cameraWrapper11 != null) {
                                String commandName = cameraWrapper11.getCameraSettings().dnsServers[commandNumber - 1];
                                // Unnamed commands fall back to a numbered label
                                if (TextUtils.isEmpty(commandName)) {
                                    String string = context4.getString(R.string.automation_command_num);
                                    string.getClass();
                                    commandName = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(commandNumber)}, 1));
                                }
                                Button button2 = new Button(context4);
                                button2.setText(commandName);
                                // The tag is the one-based command number, unlike the zero-based
                                // position stored on the custom command buttons.
                                button2.setTag(Integer.valueOf(commandNumber));
                                button2.setOnTouchListener(ptzTouchListener3);
                                linearLayout2.addView(button2, layoutParams2);
                                ImageView imageView = new ImageView(context4);
                                imageView.setImageResource(R.drawable.ic_pencil_box_white_24dp);
                                imageView.setClickable(true);
                                Context context5 = imageView.getContext();
                                context5.getClass();
                                // 8 dp of padding on every side enlarges the edit icon's touch
                                // area, and selectableItemBackground gives it the theme's pressed
                                // feedback.
                                int padding = ActivityHelper.dpToPx(context5, 8);
                                imageView.setPadding(padding, padding, padding, padding);
                                // The edit listener receives the icon, the button in the same row
                                // and the one-based command number.
                                imageView.setOnClickListener(new AutomationEditListener(imageView, button2, ptzControls, commandNumber));
                                TypedValue typedValue = new TypedValue();
                                imageView.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
                                imageView.setBackgroundResource(typedValue.resourceId);
                                linearLayout2.addView(imageView, layoutParams2);
                                linearLayout.addView(linearLayout2, layoutParams2);
                                // After the row whose number equals length, the return ends
                                // setupPanels rather than just the loop.
                                if (commandNumber != length) {
                                    commandNumber++;
                                } else {
                                    return;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("camera");
                                throw null;
                            }
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("camera");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("camera");
                throw null;
            }
        }
    }

    /**
     * Same ordinal mapping as tintCustomIcon, applied to controlIcon.
     */
    public final void tintControlIcon(PtzState ptzState) {
        int i = ptzState.ordinal();
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    ErrorReporter.noWhenBranchMatched();
                    return;
                }
            } else {
                ImageView imageView2 = controlIcon;
                if (imageView2 != null) {
                    Integer themeColorOrNull = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccent);
                    imageView2.setColorFilter(themeColorOrNull == null ? 0 : themeColorOrNull.intValue());
                    return;
                }
            }
        } else {
            ImageView imageView = controlIcon;
            if (imageView != null) {
                imageView.setColorFilter(Color.WHITE);
            }
        }
    }
}
