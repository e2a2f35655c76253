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
