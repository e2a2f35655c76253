/*
 * Holds an fsc callback together with a Handler, both fixed at construction.
 */
package unnamed;

import android.os.Handler;

public final class ListenerRegistration {
  public final fsc callback;
  public final Handler handler;
  
  public ListenerRegistration(Handler handler, fsc callback) {
    this.handler = handler;
    this.callback = callback;
  }
}
