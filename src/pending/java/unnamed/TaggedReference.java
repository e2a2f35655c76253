/*
 * A reference subclass that carries a second ReferenceBase as its tag and returns that tag from
 * getNode instead of itself.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

public final class TaggedReference extends ReferenceBase {

  public final ReferenceBase tag;

  @Override
  public final ReferenceNode getNode() {
    return tag;
  }


  public TaggedReference(
      ReferenceQueue referenceQueue,
      Object referent,
      int dataReference,
      ReferenceBase tag) {
    super(referenceQueue, referent, dataReference);
    this.tag = tag;
  }
}
