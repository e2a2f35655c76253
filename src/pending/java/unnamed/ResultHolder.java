/*
 * Mutable holder for a result, a done flag and a list of items.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultHolder {
  public Object result;

  public boolean done;

  public final ArrayList items = new ArrayList();
  public ResultHolder() {
  }

}
