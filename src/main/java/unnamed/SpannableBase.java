/*
 * Abstract base declaring Spannable while implementing none of its methods.
 */
package unnamed;

import android.text.Spannable;

public abstract class SpannableBase implements Spannable {
}
