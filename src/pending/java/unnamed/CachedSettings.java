/*
 * A NodeTree that also carries an ObjectPair, passing its other four arguments straight to the
 * superclass.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CachedSettings extends NodeTree {
  public final ObjectPair pair;

  public CachedSettings(LinkedHashMap cache, ResultContext result, Options options, LinkedHashMap metrics, ObjectPair pair) {
    super(cache, result, options, metrics);
    this.pair = pair;
  }
}
