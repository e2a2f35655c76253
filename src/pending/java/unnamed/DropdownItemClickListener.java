/*
 * Reacts to a dropdown item click by updating the selection, forwarding the click to any
 * registered listener, and closing the popup afterwards.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * Item click listener for dropdown lists. Kind 0 forwards the click of a {@link DropdownPopup} to
 * its adapter view; any other kind handles a click in the dropdown of a {@link
 * MaterialAutoCompleteTextView} and passes it on to that view's own listener.
 */
public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
  public final byte kind;
  /**
   * Must match kind, a DropdownPopup for 0 and a MaterialAutoCompleteTextView otherwise, or the
   * cast in onItemClick throws ClassCastException.
   */
  public final Object target;

  public DropdownItemClickListener(Object target, byte kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int i, long j) {
    long j2;
    int i2;
    View view2;
    byte b = this.kind;
    Object obj = this.target;
    switch (b) {
      case 0:
        DropdownPopup popup = (DropdownPopup) obj;
        AdapterView<?> listView = popup.adapterView;
        listView.setSelection(i);
        // performItemClick is called only when the list has a listener, with the id taken from the
        // popup's adapter; the popup is dismissed in both cases.
        if (listView.getOnItemClickListener() != null) {
          listView.performItemClick(view, i, popup.adapter.getItemId(i));
        }
        popup.dismiss();
        return;
      default:
        MaterialAutoCompleteTextView materialAutoCompleteTextView =
            (MaterialAutoCompleteTextView) obj;
        DropdownHelper dropdownHelper = materialAutoCompleteTextView.J0;
        Object item;
        // A negative position carries no item, so the item comes from the popup list's current
        // selection, or is null when the popup is hidden.
        if (i < 0) {
          if (!dropdownHelper.popupWindow.isShowing()) {
            item = null;
          } else {
            item = dropdownHelper.dropDownList.getSelectedItem();
          }
        } else {
          ListAdapter listAdapter = materialAutoCompleteTextView.getAdapter();
          item = listAdapter.getItem(i);
        }
        // Passing false to setText fills in the chosen text without starting a new filtering pass.
        materialAutoCompleteTextView.setText(
            MaterialAutoCompleteTextView.a(materialAutoCompleteTextView, item), false);
        final AdapterView.OnItemClickListener onItemClickListener =
            materialAutoCompleteTextView.getOnItemClickListener();
        if (onItemClickListener != null) {
          // When the click lacks a view or a valid position, the view, position and id are
          // replaced by the popup list's selection; if the popup is hidden they become null, -1
          // and Long.MIN_VALUE.
          if (view == null || i < 0) {
            if (!dropdownHelper.popupWindow.isShowing()) {
              view2 = null;
            } else {
              view2 = dropdownHelper.dropDownList.getSelectedView();
            }
            if (!dropdownHelper.popupWindow.isShowing()) {
              i2 = -1;
            } else {
              i2 = dropdownHelper.dropDownList.getSelectedItemPosition();
            }
            if (!dropdownHelper.popupWindow.isShowing()) {
              j2 = Long.MIN_VALUE;
            } else {
              j2 = dropdownHelper.dropDownList.getSelectedItemId();
            }
            view = view2;
            i = i2;
            j = j2;
          }
          // The listener receives the popup's list as its parent, not the parent passed to this
          // method.
          onItemClickListener.onItemClick(dropdownHelper.dropDownList, view, i, j);
        }
        // The popup closes whether or not a listener was registered.
        dropdownHelper.dismiss();
        return;
    }
  }
}
