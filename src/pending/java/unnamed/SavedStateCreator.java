/*
 * Parcelable creator whose kind chooses the saved-state type it builds: 0 builds AbsSavedState, 1
 * builds ExtendableSavedState, and any other value builds Fragment.SavedState. Both
 * createFromParcel methods share the same logic, and the one-argument form passes a null class
 * loader. newArray uses the same choice, so arrays match the objects created.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.Fragment;

import com.google.android.material.stateful.ExtendableSavedState;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final byte kind;

    public SavedStateCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        byte kind = this.kind;
        if (kind == 0) {
            // For kind 0, the nested parcelable must be null, and a null value returns the shared
            // EMPTY_STATE; a non-null value is passed to Checks.checkNull with a message and then
            // gives null.
            Parcelable superState = in.readParcelable(null);
            if (superState == null) {
                return AbsSavedState.EMPTY_STATE;
            }
            Checks.checkNull("superState must be null");
            return null;
        }

        if (kind == 1) {
            return new ExtendableSavedState(in, null);
        }

        // Covers every kind other than 0 and 1.
        return new Fragment.SavedState(in, null);
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        byte kind = this.kind;
        if (kind == 0) {
            // Same as the one-argument form, but the given loader is used for the nested
            // parcelable.
            Parcelable superState = in.readParcelable(loader);
            if (superState == null) {
                return AbsSavedState.EMPTY_STATE;
            }
            Checks.checkNull("superState must be null");
            return null;
        }

        if (kind == 1) {
            return new ExtendableSavedState(in, loader);
        }

        return new Fragment.SavedState(in, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        byte kind = this.kind;
        if (kind == 0) {
            // The array element type follows kind, just as createFromParcel does.
            return new AbsSavedState[size];
        }

        if (kind == 1) {
            return new ExtendableSavedState[size];
        }

        return new Fragment.SavedState[size];
    }
}
