/*
 * Contract for objects that build something for a Context and expose a list of items.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ContextualProvider {
  Object createForContext(Context context);
  List getItems();
}
