// The rest of ClickDispatcher2: library internals merged into it (Material end-icon clear text (2), password toggle (16),
// time picker chips (default), Snackbar action (20), appcompat popup anchor (13)); no app code builds a ClickDispatcher2
// for these kinds. Lines 176-196 are case 7's popup on the appcompat/Material internals (MenuBuilder, MenuPopupHelper copies),
// now written on the real androidx.appcompat PopupMenu. Not built.
package unnamed;

// ---- ClickDispatcher2.java, lines 7-7 ----
import android.text.Editable;
// ---- ClickDispatcher2.java, lines 9-9 ----
import android.text.method.PasswordTransformationMethod;
// ---- ClickDispatcher2.java, lines 95-109 ----
            case 2:
                // Does nothing without an edit text. Focus moves to it only if the clicked view
                // had focus. onClearClicked runs even when getText returned null.
                ClearTextIconHandler view2 = ((ClearTextIconHandler) owner);
                if (view2.editText != null) {
                    Editable visible = view2.editText.getText();
                    if (view.hasFocus()) {
                        view2.editText.requestFocus();
                    }
                    if (visible != null) {
                        visible.clear();
                    }
                    view2.onClearClicked();
                }
                return;
// ---- ClickDispatcher2.java, lines 176-196 ----
                if (recordingFile != null) {
                    BiometricPromptInfoBuilder popupMenu = new BiometricPromptInfoBuilder(view.getContext(), view);
                    OptionsMenu menuBuilder = (OptionsMenu) popupMenu.first;
                    EventsListFragment eventsFragment = fragment.fragment;
                    popupMenu.third = new ActionDispatcher(archiveItem, eventsFragment, (byte) 6);
                    new OptionsMenuInflater(view.getContext()).inflate(R.menu.archive_item_options, menuBuilder);
                    // The pin entry's title reflects the file's current pin state.
                    if (BitReader2.isPinned(recordingFile)) {
                        menuBuilder.findItem(R.id.pin).setTitle(R.string.archive_menu_unpin);
                    } else {
                        menuBuilder.findItem(R.id.pin).setTitle(R.string.archive_menu_pin);
                    }
                    PopupOwner menuHelper = new PopupOwner(view.getContext(), menuBuilder, view);
                    // Icons are forced both on the helper and on a popup that already exists.
                    menuHelper.forceShowIcon = true;
                    IconPopup popup = menuHelper.popup;
                    if (popup != null) {
                        popup.setForceShowIcon(true);
                    }
                    menuHelper.gravity = Gravity.END;
                    menuHelper.show();
// ---- ClickDispatcher2.java, lines 350-359 ----
            case 13:
                // The click is forwarded to the anchor view if one exists. The menu is dismissed
                // either way.
                PopupHost emphasizedMenu = (PopupHost) owner;
                View emphasizedMenuAnchor = emphasizedMenu.anchor.view;
                if (emphasizedMenuAnchor != null) {
                    emphasizedMenuAnchor.callOnClick();
                }
                emphasizedMenu.dismissHandler.dismiss();
                return;
// ---- ClickDispatcher2.java, lines 402-422 ----
            case 16:
                PasswordToggle toggle = (PasswordToggle) owner;
                TextView inputView = toggle.input;
                if (inputView != null) {
                    // The cursor position is saved before masking changes and restored afterwards.
                    // A value of -1 means no selection, so nothing is restored then.
                    int selectionEnd = inputView.getSelectionEnd();
                    boolean isPasswordEnabled = toggle.input != null && toggle.input.getTransformationMethod() instanceof PasswordTransformationMethod;
                    TextView input = toggle.input;
                    if (isPasswordEnabled) {
                        input.setTransformationMethod(null);
                    } else {
                        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggle.input.setSelection(selectionEnd);
                    }
                    toggle.refreshState();
                    return;
                }
                return;
// ---- ClickDispatcher2.java, lines 479-487 ----
            case 20:
                ActivityEvent activityEvent = (ActivityEvent) owner;
                activityEvent.dispatchEvent(3);
                return;
            // Every kind above 20 lands here. The view must carry an Integer tag under
            // selection_type.
            default:
                ((com.google.android.material.timepicker.m) owner).a((Integer) view.getTag(R.id.selection_type));
                return;

// Kinds 1 (AudioFilesFragment's file picker), 4 (ActionTarget) and 14 (ImageLayout's OverlayControl flip button): classes in
// no source, and nothing builds a ClickDispatcher2 of these kinds; not built.
// ---- ClickDispatcher2.java, onClick(), case 1 (lines 76-100) ----
            case 1:
                AudioFilesFragment requireContext = ((AudioFilesFragment) owner);
                // Lets the user pick any openable document of any MIME type. The result comes back
                // with request code 1.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION and flag 64 is
                // FLAG_GRANT_PERSISTABLE_URI_PERMISSION, so the picked file can stay readable
                // later.
                intent.addFlags(1);
                intent.addFlags(64);
                try {
                    requireContext.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    Context ctx = requireContext.requireContext();
                    SettingsSnapshot snapshot = SettingsSnapshot.capture();
                    snapshot.enabled = false;
                    snapshot.apply();
                    SettingsSnapshot snapshot2 = SettingsSnapshot.capture();
                    snapshot2.enabled = true;
                    snapshot2.apply();
                    Toaster.makeText(ctx, "Cannot open audio files browser", ctx.getDrawable(R.drawable.ic_alert_white_36dp), ctx.getColor(R.color.warn_background), ctx.getColor(R.color.defaultTextColor), Toast.LENGTH_LONG).show();
                }
                return;
// ---- ClickDispatcher2.java, onClick(), case 4 (lines 111-113) ----
            case 4:
                ((ActionTarget) owner).performAction();
                return;
// ---- ClickDispatcher2.java, onClick(), case 14 (lines 335-362) ----
            case 14:
                // Does nothing without camera settings. Each click flips the image and marks
                // settings changed. Turning it on shows the overlay control, and turning it off
                // hides it and resets its background.
                ImageLayout container = (ImageLayout) ((OverlayControl) owner).holder.value;
                CameraSettings cameraSettings = container.cameraSettings;
                if (cameraSettings != null) {
                    cameraSettings.flipImage = !cameraSettings.flipImage;
                    CameraSettings.markSettingsChanged(container.getContext());
                    if (cameraSettings.flipImage) {
                        OverlayControl overlayControl = container.overlayControl;
                        if (overlayControl != null) {
                            overlayControl.show();
                            return;
                        }
                        return;
                    }
                    OverlayControl overlayControl2 = container.overlayControl;
                    if (overlayControl2 != null) {
                        overlayControl2.hide();
                        View button = overlayControl2.button;

                        button.setBackgroundResource(2131231260);
                        return;
                    }
                    return;
                }
                return;
