/*
 * Callback receiving a node whose position changed, along with its count of new children.
 */
package unnamed;

public interface PositionListener {

  public void onPositionChanged(ReferencedNode node, int numNewChildren);
}
