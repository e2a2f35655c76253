/*
 * Declares one callback that receives a DialogPreference.
 */
package unnamed;

import androidx.preference.DialogPreference;

public interface DialogPreferenceListener {
	void onDialogPrepared(DialogPreference preference);
}
